/*
 * Runs the app's start page: it loads its layout, registers four other pages with the page
 * manager, and starts a chain of web requests. The first request stores a package download address
 * in _txt_app, and the second writes the server's version string into _txt_version. The
 * text-change handler of _txt_version then enables the menu buttons, or, when the text differs
 * from _txt_version_check, downloads a new package, checks install permission and launches the
 * installer or exits. A search panel fills an autocomplete box and a result list from the
 * Danh_muc_sach table through the shared cursor _v_sqlcursor. Tapping a result writes its title
 * and link into fields of the sach_view2 page, and the view button reads that link before it opens
 * the page.
 */
package caltara.medicalbook;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example3.customlistview;
import b4a.util.BClipboard;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Method lookup table shared by every instance; the first instance to initialize fills it from
     * this class, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Builds the BA context only on the first call, then runs _class_globals, so calling
     * _initialize again resets every field to a fresh wrapper while keeping the same context.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "caltara.medicalbook.b4xmainpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
        // class_globals event, and both paths end in the same method.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    /**
     * Root view handed in by the page manager; it stays unset until _b4xpage_created runs.
     */
    public B4XViewWrapper _pageroot = null;
    public B4XViewWrapper.XUI _xui = null;
    public ButtonWrapper _btn_tim_kiem = null;
    public ButtonWrapper _btn_danh_muc = null;
    public ButtonWrapper _btn_yeu_thich = null;
    public ButtonWrapper _btn_lien_he = null;
    /**
     * Search panel holding the title box, the search, view and close buttons and the result list;
     * it is shown by _btn_tim_kiem_click and hidden by _btn_dong_panel_tim_sach_click.
     */
    public PanelWrapper _panel_tim_sach = null;
    public AutoCompleteEditTextWrapper _autocompleteedittext_ten_sach = null;
    public ButtonWrapper _btn_tim_sach = null;
    public ButtonWrapper _btn_xem_sach = null;
    public ButtonWrapper _btn_dong_panel_tim_sach = null;
    public customlistview _customlistview_tim_kiem = null;
    /**
     * The four sub-pages are created empty in _class_globals and are only usable after
     * _b4xpage_created initializes and registers them.
     */
    public danh_muc _page_danh_muc = null;
    public sach_view2 _page_sach_view2 = null;
    public sach_yeu_thich _page_sach_yeu_thich = null;
    public tro_giup _page_tro_giup = null;
    /**
     * These labels and the image view are written right after each item_Tim_kiem layout load in
     * the search loop, so every write lands on the row that was just built.
     */
    public B4XViewWrapper _label_stt_that = null;
    public B4XViewWrapper _label_stt_tam = null;
    public B4XViewWrapper _imageview1 = null;
    public B4XViewWrapper _label1 = null;
    public B4XViewWrapper _label_ten_sach = null;
    public B4XViewWrapper _label2 = null;
    public B4XViewWrapper _label_tac_gia = null;
    public B4XViewWrapper _label3 = null;
    public B4XViewWrapper _label_nha_xuat_ban = null;
    public B4XViewWrapper _label_link_view = null;
    /**
     * A single cursor shared by the suggestion query and the search query; each of them reassigns
     * it and closes it when done.
     */
    public SQL.CursorWrapper _v_sqlcursor = null;
    public int _v_totalrecords = 0;
    public int _counter = 0;
    /**
     * Status line that shows connection, download and install progress, or the server's version
     * string.
     */
    public LabelWrapper _label_version = null;
    /**
     * Receives the version text from the server; writing it is what drives
     * _txt_version_textchanged.
     */
    public EditTextWrapper _txt_version = null;
    /**
     * Compared with _txt_version: any difference in text starts the update download.
     */
    public EditTextWrapper _txt_version_check = null;
    /**
     * Holds the download address fetched by _get_app, which _download_app then reads as its URL.
     */
    public EditTextWrapper _txt_app = null;
    public Phone _phone1 = null;
    public main _main = null;
    public starter _starter = null;
    public dbutils _dbutils = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

    /**
     * Reloads the suggestion list only when the box becomes empty or holds exactly one character.
     * For example, typing "t" queries titles containing "t", while the second and later characters
     * issue no new query. Errors are logged and never rethrown.
     */
    public String _autocompleteedittext_ten_sach_textchanged(String _oldtext, String _newtext) throws Exception {
        if (_autocompleteedittext_ten_sach.getText().equals("")
                || _autocompleteedittext_ten_sach.getText().length() == 1) {
            try {
                _load_data_ten_sach();
                // Emptying the box also empties the result list, so stale results do not stay
                // under a cleared search.
                if (_autocompleteedittext_ten_sach.getText().equals("")) {
                    _customlistview_tim_kiem._clear();
                }
            } catch (Exception e) {
                ba.setLastException(e);
                Common.LogImpl("71966090", BA.ObjectToString(Common.LastException(ba)), 0);
            }
        }
        return "";
    }

    /**
     * The layout must load first because the labels and buttons used below come from it, and each
     * page must be initialized before it is added under its name. _get_app returns as soon as its
     * first request is sent, so the status text and disabled buttons below are set before any
     * answer arrives.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _pageroot = _root1;
        _pageroot.LoadLayout("MainPage", ba);
        _page_danh_muc._initialize(ba);
        b4xpages._addpage(ba, "Danh_muc", _page_danh_muc);
        _page_sach_view2._initialize(ba);
        b4xpages._addpage(ba, "Sach_view2", _page_sach_view2);
        _page_sach_yeu_thich._initialize(ba);
        b4xpages._addpage(ba, "Sach_yeu_thich", _page_sach_yeu_thich);
        _page_tro_giup._initialize(ba);
        b4xpages._addpage(ba, "Tro_giup", _page_tro_giup);
        try {
            // A failure to start the request chain is logged, and page creation goes on with the
            // buttons left disabled.
            _get_app();
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("71114140", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        _label_version.setText(BA.ObjectToCharSequence("Đang kết nối..."));
        // the buttons stay disabled until the version check answers
        _btn_tim_kiem.setEnabled(false);
        _btn_danh_muc.setEnabled(false);
        _btn_yeu_thich.setEnabled(false);
        _btn_lien_he.setEnabled(false);
        return "";
    }

    /**
     * Opens the category page and drops the earlier pages from the page stack.
     */
    public String _btn_danh_muc_click() throws Exception {
        b4xpages._showpageandremovepreviouspages(ba, "Danh_muc");
        return "";
    }

    /**
     * Clearing the selected link means that a later tap on the view button shows the "choose a
     * book" toast until a new result is tapped.
     */
    public String _btn_dong_panel_tim_sach_click() throws Exception {
        _page_sach_view2._link_sach_view1 = "";
        _autocompleteedittext_ten_sach.setText(BA.ObjectToCharSequence(""));
        _panel_tim_sach.setVisible(false);
        return "";
    }

    public String _btn_tim_kiem_click() throws Exception {
        _panel_tim_sach.setVisible(true);
        return "";
    }

    /**
     * An empty title shows a toast and puts focus back on the box; otherwise the search runs as a
     * resumable sub, and any error it raises before its first wait is logged here.
     */
    public String _btn_tim_sach_click() throws Exception {
        if (_autocompleteedittext_ten_sach.getText().equals("")) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Bạn chưa nhập Tên sách cần tìm"), false);
            _autocompleteedittext_ten_sach.RequestFocus();
        } else {
            try {
                _load_tim_kiem();
            } catch (Exception e) {
                ba.setLastException(e);
                Common.LogImpl("71769480", BA.ObjectToString(Common.LastException(ba)), 0);
            }
        }
        return "";
    }

    /**
     * Opens the help page and then calls its _generatecaptcha with 6.
     */
    public String _btn_tro_giup_click() throws Exception {
        b4xpages._showpageandremovepreviouspages(ba, "Tro_giup");
        _page_tro_giup._generatecaptcha(6);
        return "";
    }

    /**
     * Uses the link written by _customlistview_tim_kiem_itemclick; an empty link means nothing was
     * chosen. When a link is present, the reader page is shown and its setup methods run in the
     * order listed. An exception from any of them shows the same toast as the empty case and is
     * logged.
     */
    public String _btn_xem_sach_click() throws Exception {
        try {
            if (_page_sach_view2._link_sach_view1.equals("")) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Vui lòng chọn sách cần đọc"), false);
            } else {
                b4xpages._showpageandremovepreviouspages(ba, "Sach_view2");
                _page_sach_view2._check_yeu_thich();
                _page_sach_view2._checkconnected();
                _page_sach_view2._check_link_affilate();
                _page_sach_view2._send_thong_ke();
                _page_sach_view2._key_check();
                _page_sach_view2._key_actived();
                _page_sach_view2._start_timer();
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Vui lòng chọn sách cần đọc"), false);
            Common.LogImpl("71835027", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Resets the favourites page's _stt_tam to 0 before it reloads its data.
     */
    public String _btn_yeu_thich_click() throws Exception {
        b4xpages._showpageandremovepreviouspages(ba, "Sach_yeu_thich");
        _page_sach_yeu_thich._stt_tam = 0;
        _page_sach_yeu_thich._load_data();
        return "";
    }

    /**
     * Calls PackageManager.canRequestPackageInstalls through JavaObject; that method exists only
     * from API 26, which is why the caller checks the SDK level before calling this.
     */
    public boolean _caninstallpackages() throws Exception {
        JavaObject _ctxt = new JavaObject();
        _ctxt.InitializeContext(ba);
        JavaObject _pm = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _ctxt.RunMethod("getPackageManager", (Object[]) Common.Null));
        return BA.ObjectToBoolean(_pm.RunMethod("canRequestPackageInstalls", (Object[]) Common.Null));
    }

    /**
     * Starts the check at once and returns a wrapper, so a caller can Wait For its complete event
     * and receive the boolean result, as _download_app does.
     */
    public Common.ResumableSubWrapper _checkinstallationrequirements() throws Exception {
        ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * State 1 picks one outcome: 3 for no writable storage (false), 5 then 11 and 12 for a missing
     * API 26 install permission, 7 for legacy unknown sources turned off (false), or 9 for true.
     */
    public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
        public ResumableSub_CheckInstallationRequirements(b4xmainpage parent) {
            this.parent = parent;
        }

        b4xmainpage parent;
        int _result = 0;
        IntentWrapper _in = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 10;
                        // Checks run in this order: writable external storage, then the API 26+
                        // install permission, then the legacy unknown-sources setting.
                        if (!File.getExternalWritable()) {
                            this.state = 3;
                            break;
                        }
                        // The SDK test short-circuits, so _caninstallpackages is never called
                        // below API 26.
                        if (Phone.getSdkVersion() >= 26 && !parent._caninstallpackages()) {
                            this.state = 5;
                            break;
                        }
                        // From API 26 _isunknownsourcesallowed returns true, so a device that
                        // passed the permission check above always ends in state 9.
                        if (!parent._isunknownsourcesallowed()) {
                            this.state = 7;
                            break;
                        }
                        this.state = 9;
                        break;

                    case 3:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),
                                BA.ObjectToCharSequence(""), ba);
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 5:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Vui lòng cấp phép cho tiến trình cập nhật tự động từ Thư viện y khoa 4.0"),
                                BA.ObjectToCharSequence("THÔNG BÁO"), ba);
                        // Parks this sub until the msgbox_result event; resume then continues at
                        // state 11 with the button code in result[0].
                        Common.WaitFor("msgbox_result", ba, this, null);
                        this.state = 11;
                        return;

                    case 7:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Please enable installation of non-market applications."
                                + "\n" + "Under Settings - Security - Unknown sources"
                                + "\n" + "Or Settings - Applications - Unknown sources"),
                                BA.ObjectToCharSequence(""), ba);
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 9:
                        this.state = 10;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 10:
                        this.state = -1;
                        break;

                    case 11:
                        this.state = 10;
                        // The settings screen opens whichever button closed the dialog.
                        _result = (Integer) result[0];
                        // open the system screen that allows this app to install packages
                        _in = new IntentWrapper();
                        _in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                "package:" + B4AApplication.getPackageName());
                        Common.StartActivity(ba, _in.getObject());
                        BClipboard.setText(ba, "Cai_dat");
                        // Waits until the activity resumes, that is, until the user comes back
                        // from the settings screen.
                        Common.WaitFor("activity_resume", ba, this, null);
                        this.state = 12;
                        return;

                    case 12:
                        this.state = 10;
                        // The final result is a fresh permission query, so it reflects whatever
                        // the user chose in settings.
                        Common.ReturnFromResumableSub(this, parent._caninstallpackages());
                        return;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Gives every object field a new wrapper, and every page a new empty instance, and resets the
     * two counters to 0; it runs from innerInitialize, before any layout is loaded.
     */
    public String _class_globals() throws Exception {
        _pageroot = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _btn_tim_kiem = new ButtonWrapper();
        _btn_danh_muc = new ButtonWrapper();
        _btn_yeu_thich = new ButtonWrapper();
        _btn_lien_he = new ButtonWrapper();
        _panel_tim_sach = new PanelWrapper();
        _autocompleteedittext_ten_sach = new AutoCompleteEditTextWrapper();
        _btn_tim_sach = new ButtonWrapper();
        _btn_xem_sach = new ButtonWrapper();
        _btn_dong_panel_tim_sach = new ButtonWrapper();
        _customlistview_tim_kiem = new customlistview();
        _page_danh_muc = new danh_muc();
        _page_sach_view2 = new sach_view2();
        _page_sach_yeu_thich = new sach_yeu_thich();
        _page_tro_giup = new tro_giup();
        _label_stt_that = new B4XViewWrapper();
        _label_stt_tam = new B4XViewWrapper();
        _imageview1 = new B4XViewWrapper();
        _label1 = new B4XViewWrapper();
        _label_ten_sach = new B4XViewWrapper();
        _label2 = new B4XViewWrapper();
        _label_tac_gia = new B4XViewWrapper();
        _label3 = new B4XViewWrapper();
        _label_nha_xuat_ban = new B4XViewWrapper();
        _label_link_view = new B4XViewWrapper();
        _v_sqlcursor = new SQL.CursorWrapper();
        _v_totalrecords = 0;
        _counter = 0;
        _label_version = new LabelWrapper();
        _txt_version = new EditTextWrapper();
        _txt_version_check = new EditTextWrapper();
        _txt_app = new EditTextWrapper();
        _phone1 = new Phone();
        return "";
    }

    /**
     * Repaints every row by index, not by content. With three rows, indices 0 and 2 become white
     * and index 1 becomes light blue. An empty list gives _last = -1, so the loop does nothing.
     */
    public String _customlistview_color() throws Exception {
        int _last = _customlistview_tim_kiem._getsize() - 1;
        for (int _i = 0; _i <= _last; _i++) {
            PanelWrapper _pn = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                    (ViewGroup) _customlistview_tim_kiem._getpanel(_i).getObject());
            // alternate row colours
            if (_i % 2 == 0) {
                _pn.setColor(Colors.White);
            } else {
                _pn.setColor(Colors.RGB(204, 229, 255));
            }
        }
        return "";
    }

    /**
     * First repaints all rows to remove the previous highlight, then marks the tapped row purple.
     * The title is read from the panel's child at index 7 and the link from index 3, so changing
     * the order of views in item_Tim_kiem changes what gets stored.
     */
    public String _customlistview_tim_kiem_itemclick(int _index, Object _value) throws Exception {
        _customlistview_color();
        B4XViewWrapper _panel_tam = _customlistview_tim_kiem._getpanel(_index);
        _panel_tam.setColor(Colors.RGB(229, 204, 255));
        _page_sach_view2._ten_sach_convert = _customlistview_tim_kiem._getpanel(_index).GetView(7).getText();
        _page_sach_view2._link_sach_view1 = _customlistview_tim_kiem._getpanel(_index).GetView(3).getText();
        return "";
    }

    /**
     * Starts the update download and returns at its first wait; nothing is returned to the caller.
     */
    public void _download_app() throws Exception {
        new ResumableSub_Download_app(this).resume(ba, null);
    }

    /**
     * Flow: 0 downloads from _txt_app and waits for jobdone; 1 and 3 write the body to the shared
     * folder on success; 4 releases the job. A failure jumps to 13, which shows the restart
     * message and exits. Otherwise 5 arms the error handler, 7 and 16 run the install check, 8 and
     * 10 install when it passes, and 14 ends.
     */
    public static class ResumableSub_Download_app extends BA.ResumableSub {
        public ResumableSub_Download_app(b4xmainpage parent) {
            this.parent = parent;
        }

        b4xmainpage parent;
        httpjob _j = null;
        File.OutputStreamWrapper _out = null;
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            _j = new httpjob();
                            // The job is given this page as its target and an empty name; WaitFor
                            // matches the jobdone event by sender _j, so only this job's
                            // completion resumes the sub.
                            _j._initialize(ba, "", parent);
                            _j._download(parent._txt_app.getText());
                            Common.WaitFor("jobdone", ba, this, _j);
                            this.state = 15;
                            return;

                        case 15:
                            this.state = 1;
                            _j = (httpjob) result[0];
                            break;

                        case 1:
                            this.state = 4;
                            if (_j._success) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 4;
                            // Opens the output without append, so an existing file of the same
                            // name is overwritten.
                            _out = File.OpenOutput(starter._fileprovider._sharedfolder, "Thu_vien_y_khoa.apk", false);
                            File.Copy2(_j._getinputstream().getObject(), _out.getObject());
                            _out.Close();
                            Common.LogImpl("71310729", "success", 0);
                            break;

                        case 4:
                            this.state = 5;
                            // The job is released only after its input stream has been copied into
                            // the file.
                            _j._release();
                            // no package downloaded: nothing to install, the restart message below
                            if (!_j._success) {
                                this.state = 13;
                            }
                            break;

                        case 5:
                            this.state = 14;
                            // From here on, any exception moves the sub to state 13, the
                            // restart-and-exit path.
                            this.catchState = 13;
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 8;
                            this.catchState = 13;
                            parent._label_version.setText(BA.ObjectToCharSequence("Đang cài đặt phiên bản mới..."));
                            // Waits for the complete event of the requirements check; result[0]
                            // carries its boolean.
                            Common.WaitFor("complete", ba, this, parent._checkinstallationrequirements());
                            this.state = 16;
                            return;

                        case 16:
                            this.state = 8;
                            _result = (Boolean) result[0];
                            break;

                        case 8:
                            this.state = 11;
                            // A failed check ends the sub through states 11 and 14 with no
                            // installer and no exit.
                            if (_result) {
                                this.state = 10;
                            }
                            break;

                        case 10:
                            this.state = 11;
                            parent._installapk();
                            break;

                        case 11:
                            this.state = 14;
                            break;

                        case 13:
                            this.state = 14;
                            this.catchState = 0;
                            // Both a failed download and any exception after state 5 end here:
                            // message, buttons disabled, then the application exits.
                            Common.Msgbox(BA.ObjectToCharSequence("Vui lòng Khởi động lại phần mềm " + "\n"
                                    + "để hoàn thành tiến trình cập nhật"), BA.ObjectToCharSequence("THÔNG BÁO!"), ba);
                            parent._btn_tim_kiem.setEnabled(false);
                            parent._btn_danh_muc.setEnabled(false);
                            parent._btn_yeu_thich.setEnabled(false);
                            parent._btn_lien_he.setEnabled(false);
                            Common.ExitApplication();
                            break;

                        case 14:
                            this.state = -1;
                            this.catchState = 0;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Fire-and-forget start of the request chain; it returns when the first request is sent.
     */
    public void _get_app() throws Exception {
        new ResumableSub_Get_app(this).resume(ba, null);
    }

    /**
     * Flow: 0 requests and waits; 5 takes the finished job; 1 and 3 store the body on success; 4
     * releases the job and starts _get_version whether or not this request succeeded.
     */
    public static class ResumableSub_Get_app extends BA.ResumableSub {
        public ResumableSub_Get_app(b4xmainpage parent) {
            this.parent = parent;
        }

        b4xmainpage parent;
        httpjob _t = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _t = new httpjob();
                        _t._initialize(ba, "", parent);
                        _t._download("https://script.google.com/macros/s/APP_SCRIPT_ID/exec?ID=APP_SCRIPT_ID&SH=Sheet1&func=ReadRecord&stt=1");
                        Common.WaitFor("jobdone", ba, this, _t);
                        this.state = 5;
                        return;

                    case 5:
                        this.state = 1;
                        _t = (httpjob) result[0];
                        break;

                    case 1:
                        this.state = 4;
                        if (_t._success) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // The whole response body becomes the download address, with no parsing.
                        parent._txt_app.setText(BA.ObjectToCharSequence(_t._getstring()));
                        break;

                    case 4:
                        this.state = -1;
                        _t._release();
                        // the version check comes after the app's address: a new version downloads from it
                        try {
                            // Any error while starting the version request is logged, not
                            // rethrown, because this runs after resuming from the wait.
                            parent._get_version();
                        } catch (Exception e) {
                            ba.setLastException(e);
                            Common.LogImpl("71114146", BA.ObjectToString(Common.LastException(ba)), 0);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fetches the server version string; it returns at once and finishes in the resumable sub
     * below.
     */
    public void _get_version() throws Exception {
        new ResumableSub_Get_version(this).resume(ba, null);
    }

    /**
     * Same step layout as ResumableSub_Get_version's sibling: 0 sends, 5 receives, 1 and 3 write
     * the body on success, 4 releases. On failure nothing is written, so the status text and
     * disabled buttons set at page creation stay in place.
     */
    public static class ResumableSub_Get_version extends BA.ResumableSub {
        public ResumableSub_Get_version(b4xmainpage parent) {
            this.parent = parent;
        }

        b4xmainpage parent;
        httpjob _k = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _k = new httpjob();
                        _k._initialize(ba, "", parent);
                        _k._download("https://script.google.com/macros/s/VERSION_SCRIPT_ID/exec?ID=VERSION_SCRIPT_ID&SH=Sheet1&func=ReadRecord&stt=1");
                        Common.WaitFor("jobdone", ba, this, _k);
                        this.state = 5;
                        return;

                    case 5:
                        this.state = 1;
                        _k = (httpjob) result[0];
                        break;

                    case 1:
                        this.state = 4;
                        if (_k._success) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // The same body goes to the status label and to _txt_version; the second
                        // write is the one that triggers the enable-or-update logic.
                        parent._label_version.setText(BA.ObjectToCharSequence(_k._getstring()));
                        parent._txt_version.setText(BA.ObjectToCharSequence(_k._getstring()));
                        break;

                    case 4:
                        this.state = -1;
                        _k._release();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Entry point called by the owner of this page object; it always returns an empty string.
     */
    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    public void _activity_resume() throws Exception {
    }

    public void _complete(boolean _completed) throws Exception {
    }

    /**
     * Loads every matching title, with the current text wrapped as %text%. For example, "an"
     * matches any title containing "an", sorted ascending. Duplicates are then folded through a
     * Map and the list is handed to the autocomplete box. When there are no rows, the box keeps
     * its previous items.
     */
    public String _load_data_ten_sach() throws Exception {
        try {
            _v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    starter._sqlcipher.ExecQuery2("SELECT Ten_sach FROM Danh_muc_sach WHERE Ten_sach LIKE ? ORDER BY Ten_sach ASC",
                            new String[] {"%" + _autocompleteedittext_ten_sach.getText() + "%"}));
            if (_v_sqlcursor.getRowCount() != 0) {
                List _data = new List();
                _data.Initialize();
                int _last = _v_sqlcursor.getRowCount() - 1;
                for (int _i = 0; _i <= _last; _i++) {
                    _v_sqlcursor.setPosition(_i);
                    _data.Add(_v_sqlcursor.GetString("Ten_sach"));
                }
                // a map keyed by title drops duplicate titles
                Map _map1 = new Map();
                _map1.Initialize();
                int _lastData = _data.getSize() - 1;
                for (int _i = 0; _i <= _lastData; _i++) {
                    _map1.Put(_data.Get(_i), _data.Get(_i));
                }
                _data.Clear();
                // A B4X Map keeps insertion order, so the unique titles stay in the query's
                // alphabetical order.
                BA.IterableList _values = _map1.Values();
                int _size = _values.getSize();
                for (int _i = 0; _i < _size; _i++) {
                    _data.Add(BA.ObjectToString(_values.Get(_i)));
                }
                _autocompleteedittext_ten_sach.SetItems(ba, _data);
            }
            _v_sqlcursor.Close();
        } catch (Exception e) {
            // The cursor is closed only if it was initialized, since the query itself may be what
            // failed.
            if (_v_sqlcursor.IsInitialized()) _v_sqlcursor.Close();
            ba.setLastException(e);
            Common.LogImpl("72031655", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Fire-and-forget start of the search; it returns at the Sleep inside the sub.
     */
    public void _load_tim_kiem() throws Exception {
        new ResumableSub_Load_Tim_kiem(this).resume(ba, null);
    }

    /**
     * Flow: 3 clears the selected link and runs the query; 4 chooses 6 (no rows) or 8 (rows).
     * States 9, 17, 11 and 18 loop over the rows; 12 closes the cursor and sleeps; 19 scrolls and
     * colours. Any error goes to 15, which only logs.
     */
    public static class ResumableSub_Load_Tim_kiem extends BA.ResumableSub {
        public ResumableSub_Load_Tim_kiem(b4xmainpage parent) {
            this.parent = parent;
        }

        b4xmainpage parent;
        int _i = 0;
        B4XViewWrapper _p = null;
        String _dia_chi_anh = "";
        CanvasWrapper.BitmapWrapper _bitmap1 = null;
        int step9;
        int limit9;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            break;

                        case 1:
                            this.state = 16;
                            this.catchState = 15;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 15;
                            // The old selection is dropped before the new query, so the view
                            // button cannot open a book from earlier results.
                            parent._page_sach_view2._link_sach_view1 = "";
                            parent._v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                    starter._sqlcipher.ExecQuery2("SELECT Stt,Ten_sach,Tac_gia,Nha_xuat_ban,Dia_chi_anh_bia,Link_view,Nhom_sach FROM Danh_muc_sach WHERE Ten_sach LIKE ? ORDER BY Ten_sach ASC",
                                            new String[] {"%" + parent._autocompleteedittext_ten_sach.getText() + "%"}));
                            break;

                        case 4:
                            this.state = 13;
                            if (parent._v_sqlcursor.getRowCount() == 0) {
                                this.state = 6;
                            } else {
                                this.state = 8;
                            }
                            break;

                        case 6:
                            this.state = 13;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Không tìm thấy sách bạn cần tìm!"), false);
                            parent._customlistview_tim_kiem._clear();
                            parent._v_sqlcursor.Close();
                            break;

                        case 8:
                            this.state = 9;
                            parent._customlistview_tim_kiem._clear();
                            break;

                        case 9:
                            this.state = 12;
                            this.step9 = 1;
                            // The loop bound is row count minus one: with 3 rows, _i runs 0, 1, 2,
                            // and with 0 rows this state is never reached.
                            this.limit9 = parent._v_sqlcursor.getRowCount() - 1;
                            _i = 0;
                            this.state = 17;
                            break;

                        case 17:
                            this.state = 12;
                            // step9 is always 1 here, so only the ascending test can be true.
                            if (step9 > 0 && _i <= limit9 || step9 < 0 && _i >= limit9) {
                                this.state = 11;
                            }
                            break;

                        case 18:
                            this.state = 17;
                            _i = _i + step9;
                            break;

                        case 11:
                            this.state = 18;
                            parent._v_sqlcursor.setPosition(_i);
                            // one list item per book, filled through the labels of the loaded layout
                            _p = parent._xui.CreatePanel(ba, "");
                            // Each row is sized to the full screen width and 30% of the screen
                            // height, with a 100 ms layout animation.
                            _p.SetLayoutAnimated(100, 0, 0, Common.PerXToCurrent(100.0F, ba), Common.PerYToCurrent(30.0F, ba));
                            _p.LoadLayout("item_Tim_kiem", ba);
                            // Shows a 1-based position: the first row shows 1 and the second shows
                            // 2.
                            parent._label_stt_tam.setText(BA.ObjectToCharSequence(_i + 1));
                            parent._label_stt_that.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Stt")));
                            parent._label_ten_sach.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Ten_sach")));
                            parent._label_tac_gia.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Tac_gia")));
                            parent._label_nha_xuat_ban.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Nha_xuat_ban")));
                            _dia_chi_anh = parent._v_sqlcursor.GetString("Dia_chi_anh_bia");
                            _bitmap1 = new CanvasWrapper.BitmapWrapper();
                            // Loads the cover from the assets folder by the file name stored in
                            // Dia_chi_anh_bia, resized to fit 200 x 160 dip with its aspect ratio
                            // kept.
                            _bitmap1.InitializeResize(File.getDirAssets(), _dia_chi_anh, Common.DipToCurrent(200),
                                    Common.DipToCurrent(160), true);
                            parent._imageview1.SetBitmap(_bitmap1.getObject());
                            // The link is kept in a label so that the item click can read it back
                            // from the row's views.
                            parent._label_link_view.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Link_view")));
                            parent._customlistview_tim_kiem._add(_p, "");
                            break;

                        case 12:
                            this.state = 13;
                            parent._v_sqlcursor.Close();
                            // Sleep(0) yields once so the new rows are laid out before the list
                            // scrolls to its last item.
                            Common.Sleep(ba, this, 0);
                            this.state = 19;
                            return;

                        case 19:
                            this.state = 13;
                            // Scrolls to index size minus one, the last row added.
                            parent._customlistview_tim_kiem._scrolltoitem(parent._customlistview_tim_kiem._getsize() - 1);
                            parent._customlistview_color();
                            break;

                        case 13:
                            this.state = 16;
                            break;

                        case 15:
                            this.state = 16;
                            this.catchState = 0;
                            // A search error only reaches the log; the user sees no message.
                            Common.LogImpl("72097205", BA.ObjectToString(Common.LastException(ba)), 0);
                            break;

                        case 16:
                            this.state = -1;
                            this.catchState = 0;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    public String _installapk() throws Exception {
        IntentWrapper _i = new IntentWrapper();
        if (Phone.getSdkVersion() >= 24) {
            _i.Initialize("android.intent.action.INSTALL_PACKAGE",
                    BA.ObjectToString(starter._fileprovider._getfileuri("Thu_vien_y_khoa.apk")));
            _i.setFlags(Bit.Or(_i.getFlags(), android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } else {
            _i.Initialize("android.intent.action.VIEW",
                    "file://" + File.Combine(starter._fileprovider._sharedfolder, "Thu_vien_y_khoa.apk"));
            _i.SetType("application/vnd.android.package-archive");
        }
        Common.StartActivity(ba, _i.getObject());
        return "";
    }

    public boolean _isunknownsourcesallowed() throws Exception {
        // always reported as allowed from API 26
        if (Phone.getSdkVersion() >= 26) {
            return true;
        }
        // API 17 to 20 read the setting from Settings.Global
        if (Phone.getSdkVersion() >= 17 && Phone.getSdkVersion() < 21) {
            JavaObject _jo = new JavaObject();
            _jo.InitializeContext(ba);
            JavaObject _cr = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    _jo.RunMethod("getContentResolver", (Object[]) Common.Null));
            JavaObject _js = new JavaObject();
            _js.InitializeStatic("android.provider.Settings.Global");
            return _js.RunMethod("getString", new Object[] {_cr.getObject(), "install_non_market_apps"}).equals("1");
        }
        // Below API 17, and from API 21 to 25, the setting is read through Phone.GetSettings; only
        // the value "1" counts as allowed.
        return Phone.GetSettings("install_non_market_apps").equals("1");
    }

    public void _jobdone(httpjob _job) throws Exception {
    }

    public void _msgbox_result(int _result) throws Exception {
    }

    /**
     * First sets the buttons from whether any version text arrived, then lets the version
     * comparison override that. A match enables all four buttons. A difference disables them again
     * and starts an update.
     */
    public String _txt_version_textchanged(String _oldtext, String _newtext) throws Exception {
        if (_txt_version.getText().equals("")) {
            _label_version.setText(BA.ObjectToCharSequence("Đang kết nối..."));
            _btn_tim_kiem.setEnabled(false);
            _btn_danh_muc.setEnabled(false);
            _btn_yeu_thich.setEnabled(false);
            _btn_lien_he.setEnabled(false);
        } else {
            _btn_tim_kiem.setEnabled(true);
            _btn_danh_muc.setEnabled(true);
            _btn_yeu_thich.setEnabled(true);
            _btn_lien_he.setEnabled(true);
        }
        // a different version from the server starts the update download
        if (!_txt_version_check.getText().equals(_txt_version.getText())) {
            _btn_tim_kiem.setEnabled(false);
            _btn_danh_muc.setEnabled(false);
            _btn_yeu_thich.setEnabled(false);
            _btn_lien_he.setEnabled(false);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Đã có phiên bản mới"), false);
            _label_version.setText(BA.ObjectToCharSequence("Đang tải phiên bản mới..."));
            // Any earlier package file is deleted before the new download; a failed delete is
            // logged, and the download still starts.
            if (File.Exists(starter._fileprovider._sharedfolder, "Thu_vien_y_khoa.apk")) {
                try {
                    File.Delete(starter._fileprovider._sharedfolder, "Thu_vien_y_khoa.apk");
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("71638429", BA.ObjectToString(Common.LastException(ba)), 0);
                }
            }
            try {
                // The download runs asynchronously; only errors raised before its first wait are
                // caught here.
                _download_app();
            } catch (Exception e) {
                ba.setLastException(e);
                Common.LogImpl("71638439", BA.ObjectToString(Common.LastException(ba)), 0);
            }
        } else {
            _btn_tim_kiem.setEnabled(true);
            _btn_danh_muc.setEnabled(true);
            _btn_yeu_thich.setEnabled(true);
            _btn_lien_he.setEnabled(true);
        }
        return "";
    }

    /**
     * Direct dispatch by event name: only B4XPAGE_CREATED is handled here, and every other name
     * returns SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender so the called sub can read which object raised the event.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}
