/*
 * Shows one book from an online drive in a WebView page of a B4X app, with a favourite toggle and
 * a gate that asks for an activation code. When the page is created, it loads the layout,
 * registers the category page for the back button, blocks screenshots and checks connectivity
 * before it loads the viewer. Activation compares the typed code against two lists that
 * spreadsheet web apps return into text fields (_txt_key_check and _txt_key_actived). It records a
 * successful activation in the Ban_quyen table of the database held by starter and reports it back
 * to the web apps. Each network call is a resumable sub whose state machine waits for the httpjob
 * "jobdone" event and then writes its result into this page's fields.
 */
package caltara.medicalbook;

import anywheresoftware.b4a.objects.sqlcipher.SQLCipher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so that callSub can route the page-created event directly. All view
 * wrappers and page state live in public fields, which _class_globals resets.
 */
public class sach_view extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so all instances share it: the first initialisation fills it through loadHtSubs, and
     * every later BA built in innerInitialize reuses that same map.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _page_view = null;
    public B4XViewWrapper.XUI _xui = null;
    public LabelWrapper _label_tieu_de = null;
    /**
     * Book title. It is shown in the title label, is the exact line stored in the favourites file,
     * and is sent in the report URLs.
     */
    public String _ten_sach_convert = "";
    /**
     * Book identifier. It is put into the viewer URL, is the Link_view value queried in Ban_quyen,
     * and is the second part of every full key.
     */
    public String _link_sach_view1 = "";
    public WebViewWrapper _webview1 = null;
    public LabelWrapper _label_loading_view = null;
    public ButtonWrapper _btn_yeu_thich = null;
    public ButtonWrapper _btn_quay_ve = null;
    public Phone _phone = null;
    /**
     * Set by the send subs just before they build their URLs, so it holds the time of the most
     * recent report.
     */
    public String _ngay_kich_hoat = "";
    public String _gio_kich_hoat = "";
    public danh_muc_view _page_danh_muc_view = null;
    /**
     * 0 when this book is not in the favourites file (white heart) and 1 when it is.
     * _btn_yeu_thich_click branches on it, so it must stay in step with the icon shown.
     */
    public int _check_click = 0;
    public SQLCipher _sql = null;
    public String _phone_number = "";
    /**
     * Shared cursor. Each query in _btn_kich_hoat_click and _load_data replaces it, and only
     * _load_data closes it.
     */
    public SQL.CursorWrapper _v_sqlcursor = null;
    public int _v_totalrecords = 0;
    public int _counter = 0;
    /**
     * Turned off whenever activation is confirmed, in _btn_kich_hoat_click, _load_data and
     * _start_timer.
     */
    public Timer _key_timer = null;
    /**
     * Holds the raw response of ResumableSub_Key_Check. Codes are tested against it with contains,
     * so a match anywhere in the text counts.
     */
    public EditTextWrapper _txt_key_check = null;
    /**
     * Holds the raw response of ResumableSub_Key_Actived. It is searched for phone info, android
     * id, bare codes and full keys.
     */
    public EditTextWrapper _txt_key_actived = null;
    public LabelWrapper _labe_protect = null;
    public EditTextWrapper _txt_ma_kich_hoat = null;
    public ButtonWrapper _btn_kich_hoat = null;
    public EditTextWrapper _txt_link_affilate = null;
    public WebViewWrapper _webview_affilate = null;
    /**
     * URL text returned by ResumableSub_Check_link_affilate. _open_link_affilate loads it.
     */
    public String _link_affilate_run = "";
    public main _main = null;
    public starter _starter = null;
    public dbutils _dbutils = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

    /**
     * Builds the BA only once per instance, so repeated _initialize calls keep the same event
     * context. Then, every time, it runs _class_globals to reset all fields.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "caltara.medicalbook.sach_view");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the sub is invoked by reflection with a null argument. Otherwise it is
        // raised as the class_globals event. Both routes end in _class_globals.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", sach_view.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Page-created handler, reached through callSub. It binds the root view, loads the layout,
     * prepares navigation, starts the connectivity check, sets the heart icon and sets the secure
     * window flag.
     */
    public String _b4xpage_created(B4XViewWrapper root) throws Exception {
        _page_view = root;
        root.LoadLayout("Sach_view", ba);
        // The category page must be initialised and registered under "Danh_muc_view" here, because
        // _btn_quay_ve_click shows the page by that exact name.
        _page_danh_muc_view._initialize(ba);
        b4xpages._addpage(ba, "Danh_muc_view", _page_danh_muc_view);
        // _checkconnected returns at its first WaitFor, so this catch only sees exceptions thrown
        // before the request is started. Anything after that happens inside the resumable sub.
        try {
            _checkconnected();
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("73211275", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        // The heart starts white, which matches _check_click = 0 from _class_globals. Nothing here
        // reads the favourites file.
        BitmapDrawable drawable = new BitmapDrawable();
        drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart_trang.png").getObject());
        _btn_yeu_thich.setBackground(drawable.getObject());
        // FLAG_SECURE blocks screenshots of the window
        Reflection reflection = new Reflection();
        reflection.Target = reflection.GetActivity(ba);
        reflection.Target = reflection.RunMethod("getWindow");
        // setFlags takes (flags, mask). Passing FLAG_SECURE as both sets that one bit and leaves
        // the other window flags as they are. Reflection needs each argument as text followed by
        // its Java type name.
        reflection.RunMethod3("setFlags", BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_SECURE), "java.lang.int",
                BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_SECURE), "java.lang.int");
        return "";
    }

    /**
     * Checks the typed code in four cases. A full key is built as code_book_phoneInfo_androidId. A
     * new code is reported to the web apps and stored locally. A key already registered for this
     * device is only stored locally. A code already taken by another key is rejected. On success
     * the activation controls are hidden and the timer is stopped.
     */
    public String _btn_kich_hoat_click() throws Exception {
        // An empty field only shows a toast and puts focus back on the code box. Nothing is
        // queried.
        if (_txt_ma_kich_hoat.getText().equals("")) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("B\u1ea1n ch\u01b0a nh\u1eadp m\u00e3 k\u00edch ho\u1ea1t!"),
                    false);
            _txt_ma_kich_hoat.RequestFocus();
        } else if (_txt_ma_kich_hoat.getText().length() == 13
                && _txt_key_check.getText().contains(_txt_ma_kich_hoat.getText())) {
            // Reached only when the code is exactly 13 characters long and appears somewhere in
            // the valid-code list. The phone info has the form manufacturer-model-product.
            String phoneInfo = Phone.getManufacturer() + "-" + Phone.getModel() + "-" + Phone.getProduct();
            String androidId = Phone.GetSettings("android_id");
            // Example: code ABCDEFGHIJKLM, book xyz, phone maker-m1-p1 and id a1b2 give
            // ABCDEFGHIJKLM_xyz_maker-m1-p1_a1b2. _insert_data and ResumableSub_Send_Key_Kich_hoat
            // build the same string.
            String fullKey = _txt_ma_kich_hoat.getText() + "_" + _link_sach_view1 + "_" + phoneInfo + "_" + androidId;
            // This device (both its phone info and its android id) already appears somewhere in
            // the activated list.
            if (_txt_key_actived.getText().contains(phoneInfo) && _txt_key_actived.getText().contains(androidId)) {
                // This exact code, book and device combination is already registered remotely.
                // Only the local Ban_quyen row is ensured, and no report is sent.
                if (_txt_key_actived.getText().contains(fullKey)) {
                    // A count of zero rows for this book means no local activation yet, so the row
                    // is inserted before the controls are hidden.
                    if ((_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                            starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",
                                    new String[]{_link_sach_view1})))
                            .getRowCount() == 0) {
                        _insert_data();
                        Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),
                                BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
                        _key_timer.setEnabled(false);
                        _labe_protect.setVisible(false);
                        _txt_ma_kich_hoat.setVisible(false);
                        _btn_kich_hoat.setVisible(false);
                    } else {
                        // The local row already exists, so the controls are simply hidden without
                        // another insert.
                        Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),
                                BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
                        _key_timer.setEnabled(false);
                        _labe_protect.setVisible(false);
                        _txt_ma_kich_hoat.setVisible(false);
                        _btn_kich_hoat.setVisible(false);
                    }
                } else if (!_txt_key_actived.getText().contains(_txt_ma_kich_hoat.getText())) {
                    // The device is known but this code is not yet in the activated list, so it is
                    // handled as a fresh activation. If a local row for this book already exists,
                    // this branch shows nothing.
                    if ((_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                            starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",
                                    new String[]{_link_sach_view1})))
                            .getRowCount() == 0) {
                        // Order matters. Both send subs read _txt_ma_kich_hoat synchronously while
                        // building their URLs, before their first WaitFor returns. _insert_data
                        // clears that field afterwards.
                        _send_key_kich_hoat();
                        _send_thong_ke_dat();
                        _insert_data();
                        Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),
                                BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
                        _key_timer.setEnabled(false);
                        _labe_protect.setVisible(false);
                        _txt_ma_kich_hoat.setVisible(false);
                        _btn_kich_hoat.setVisible(false);
                    }
                } else {
                    // The code is already in the activated list under a different full key, so it
                    // is refused and the field is cleared.
                    Common.Msgbox(BA.ObjectToCharSequence("M\u00e3 k\u00edch ho\u1ea1t n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng, vui l\u00f2ng d\u00f9ng m\u00e3 k\u00edch ho\u1ea1t kh\u00e1c"),
                            BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
                    _txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
                }
            } else if (!_txt_key_actived.getText().contains(_txt_ma_kich_hoat.getText())) {
                // The device is not yet in the activated list. An unused code takes the same
                // fresh-activation path as above, and again nothing happens if a local row exists.
                if ((_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                        starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",
                                new String[]{_link_sach_view1})))
                        .getRowCount() == 0) {
                    _send_key_kich_hoat();
                    _send_thong_ke_dat();
                    _insert_data();
                    Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),
                            BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
                    _key_timer.setEnabled(false);
                    _labe_protect.setVisible(false);
                    _txt_ma_kich_hoat.setVisible(false);
                    _btn_kich_hoat.setVisible(false);
                }
            } else {
                // The code is already listed as activated for some other device, so it is refused.
                Common.Msgbox(BA.ObjectToCharSequence("M\u00e3 k\u00edch ho\u1ea1t n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng, vui l\u00f2ng d\u00f9ng m\u00e3 k\u00edch ho\u1ea1t kh\u00e1c"),
                        BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
                _txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
            }
        } else {
            // Reached when the code is not 13 characters long or is not found in the valid list.
            // The field is cleared and focused for a new try.
            Common.Msgbox(BA.ObjectToCharSequence("M\u00e3 k\u00edch ho\u1ea1t kh\u00f4ng t\u1ed3n t\u1ea1i. Vui l\u00f2ng nh\u1eadp m\u00e3 k\u00edch ho\u1ea1t kh\u00e1c"),
                    BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"), ba);
            _txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
            _txt_ma_kich_hoat.RequestFocus();
        }
        return "";
    }

    /**
     * Relies on the "Danh_muc_view" page that _b4xpage_created registered.
     */
    public String _btn_quay_ve_click() throws Exception {
        b4xpages._showpage(ba, "Danh_muc_view");
        return "";
    }

    /**
     * Toggles this book in a text file on external storage that holds one title per line. Every
     * write ends each title with a newline, and the whole-line tests below depend on that.
     * _check_click and the heart icon change only after a write succeeds.
     */
    public String _btn_yeu_thich_click() throws Exception {
        if (_check_click == 0) {
            // The permission request is made and then the file work below runs straight away, in
            // the same call.
            starter._runtimepermissions.CheckAndRequest(ba, "android.permission.WRITE_EXTERNAL_STORAGE");
            // No file yet: it is created with this title as its only line.
            if (!File.Exists(File.getDirRootExternal(), "Sach_yeu_thich.txt")) {
                try {
                    File.WriteString(File.getDirRootExternal(), "Sach_yeu_thich.txt", _ten_sach_convert + "\n");
                    BitmapDrawable drawable = new BitmapDrawable();
                    drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart.png").getObject());
                    _btn_yeu_thich.setBackground(drawable.getObject());
                    _check_click = 1;
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("74325390", BA.ObjectToString(Common.LastException(ba)), 0);
                }
            } else {
                // Adding a leading newline lets every line be matched as a whole. Example: the
                // file "A\nAB\n" becomes "\nA\nAB\n". That text contains "\nA\n" but not "\nB\n",
                // even though AB contains B.
                if (!("\n" + File.ReadString(File.getDirRootExternal(), "Sach_yeu_thich.txt")).contains("\n" + _ten_sach_convert + "\n")) {
                    try {
                        // Appends by reading the whole file and writing it back with the new line
                        // at the end. The title is not added a second time.
                        File.WriteString(File.getDirRootExternal(), "Sach_yeu_thich.txt",
                                File.ReadString(File.getDirRootExternal(), "Sach_yeu_thich.txt") + _ten_sach_convert
                                + "\n");
                        BitmapDrawable drawable = new BitmapDrawable();
                        drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart.png").getObject());
                        _btn_yeu_thich.setBackground(drawable.getObject());
                        _check_click = 1;
                    } catch (Exception e) {
                        ba.setLastException(e);
                        Common.LogImpl("74325403", BA.ObjectToString(Common.LastException(ba)), 0);
                    }
                }
            }
        } else {
            // Unfavourite path. If the file is missing, nothing changes and _check_click stays 1.
            starter._runtimepermissions.CheckAndRequest(ba, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (File.Exists(File.getDirRootExternal(), "Sach_yeu_thich.txt")) {
                try {
                    // Example: "A\nAB\n" with title A. Adding the newline gives "\nA\nAB\n", the
                    // replace gives "\nAB\n", and substring(1) gives "AB\n". Any repeated lines
                    // with the same title are all removed.
                    String content = ("\n" + File.ReadString(File.getDirRootExternal(), "Sach_yeu_thich.txt"))
                            .replace("\n" + _ten_sach_convert + "\n", "\n").substring(1);
                    File.WriteString(File.getDirRootExternal(), "Sach_yeu_thich.txt", content);
                    BitmapDrawable drawable = new BitmapDrawable();
                    drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart_trang.png").getObject());
                    _btn_yeu_thich.setBackground(drawable.getObject());
                    _check_click = 0;
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.LogImpl("74325431", BA.ObjectToString(Common.LastException(ba)), 0);
                }
            }
        }
        return "";
    }

    /**
     * Starts the affiliate lookup and returns without waiting for it.
     */
    public void _check_link_affilate() throws Exception {
        new ResumableSub_Check_link_affilate(this).resume(ba, null);
    }

    /**
     * Sets the heart icon and _check_click to match the favourites file, using the same whole-line
     * test as _btn_yeu_thich_click. A missing file counts as not favourite.
     */
    public String _check_yeu_thich() throws Exception {
        if (!File.Exists(File.getDirRootExternal(), "Sach_yeu_thich.txt")) {
            BitmapDrawable drawable = new BitmapDrawable();
            drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart_trang.png").getObject());
            _btn_yeu_thich.setBackground(drawable.getObject());
            _check_click = 0;
        } else {
            if (!("\n" + File.ReadString(File.getDirRootExternal(), "Sach_yeu_thich.txt")).contains("\n" + _ten_sach_convert + "\n")) {
                BitmapDrawable drawable = new BitmapDrawable();
                drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart_trang.png").getObject());
                _btn_yeu_thich.setBackground(drawable.getObject());
                _check_click = 0;
            } else {
                BitmapDrawable drawable = new BitmapDrawable();
                drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "heart.png").getObject());
                _btn_yeu_thich.setBackground(drawable.getObject());
                _check_click = 1;
            }
        }
        return "";
    }

    /**
     * Starts the connectivity check and returns a wrapper right away. A caller that waits on it
     * gets true when the book was loaded and false on failure.
     */
    public Common.ResumableSubWrapper _checkconnected() throws Exception {
        ResumableSub_CheckConnected rsub = new ResumableSub_CheckConnected(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    /**
     * Gives every field a fresh wrapper or default value, so _initialize must run before any other
     * member is used. Any earlier state is discarded.
     */
    public String _class_globals() throws Exception {
        _page_view = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _label_tieu_de = new LabelWrapper();
        _ten_sach_convert = "";
        _link_sach_view1 = "";
        _webview1 = new WebViewWrapper();
        _label_loading_view = new LabelWrapper();
        _btn_yeu_thich = new ButtonWrapper();
        _btn_quay_ve = new ButtonWrapper();
        _phone = new Phone();
        _ngay_kich_hoat = "";
        _gio_kich_hoat = "";
        _page_danh_muc_view = new danh_muc_view();
        _check_click = 0;
        _sql = new SQLCipher();
        _phone_number = "0900000000";
        _v_sqlcursor = new SQL.CursorWrapper();
        _v_totalrecords = 0;
        _counter = 0;
        _key_timer = new Timer();
        _txt_key_check = new EditTextWrapper();
        _txt_key_actived = new EditTextWrapper();
        _labe_protect = new LabelWrapper();
        _txt_ma_kich_hoat = new EditTextWrapper();
        _btn_kich_hoat = new ButtonWrapper();
        _txt_link_affilate = new EditTextWrapper();
        _webview_affilate = new WebViewWrapper();
        _link_affilate_run = "";
        return "";
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    /**
     * Stores the activation for this book and device in Ban_quyen, using the same full-key format
     * as _btn_kich_hoat_click. It then reloads, so the visibility of the controls follows the
     * stored rows.
     */
    public String _insert_data() throws Exception {
        String phoneInfo = Phone.getManufacturer() + "-" + Phone.getModel() + "-" + Phone.getProduct();
        String androidId = Phone.GetSettings("android_id");
        String fullKey = _txt_ma_kich_hoat.getText() + "_" + _link_sach_view1 + "_" + phoneInfo + "_" + androidId;
        try {
            // Parameterised insert of four columns. Stt is not set here.
            starter._sqlcipher.ExecNonQuery2("INSERT INTO Ban_quyen (Key_ban_quyen,Name_phone,Serial_phone,Link_view) VALUES (?,?,?,?)",
                    Common.ArrayToList(new Object[]{fullKey, phoneInfo, androidId, _link_sach_view1}));
            // The code field is cleared only after a successful insert, so a failed insert leaves
            // the typed code in place.
            _txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("73670040", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        // A separate try, so the reload still runs even when the insert failed.
        try {
            _load_data();
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("73670047", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Starts the download of the activated list and returns without waiting for it.
     */
    public void _key_actived() throws Exception {
        new ResumableSub_Key_Actived(this).resume(ba, null);
    }

    public void _key_check() throws Exception {
        new ResumableSub_Key_Check(this).resume(ba, null);
    }

    /**
     * Shows or hides the activation controls from the local Ban_quyen rows for this book. Each row
     * is checked against both downloaded lists. Example: a key ABCDEFGHIJKLM_xyz_... passes when
     * ABCDEFGHIJKLM is in the valid list and the full key is in the activated list. With no rows,
     * nothing changes.
     */
    public String _load_data() throws Exception {
        if ((_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",
                        new String[]{_link_sach_view1})))
                .getRowCount() != 0) {
            int last = _v_sqlcursor.getRowCount() - 1;
            for (int row = 0; row <= last; row++) {
                _v_sqlcursor.setPosition(row);
                _v_sqlcursor.GetString("Stt");
                String keyBanQuyen = _v_sqlcursor.GetString("Key_ban_quyen");
                _v_sqlcursor.GetString("Name_phone");
                _v_sqlcursor.GetString("Serial_phone");
                _v_sqlcursor.GetString("Link_view");
                // the first 13 characters are the activation code itself
                String maKichHoat = keyBanQuyen.substring(0, 13);
                // The rows are checked in order and each one sets the visibility, so the last row
                // decides the final state.
                if (_txt_key_check.getText().contains(maKichHoat) && _txt_key_actived.getText().contains(keyBanQuyen)) {
                    _key_timer.setEnabled(false);
                    _labe_protect.setVisible(false);
                    _txt_ma_kich_hoat.setVisible(false);
                    _btn_kich_hoat.setVisible(false);
                } else {
                    // This branch shows the controls but does not restart the timer.
                    _labe_protect.setVisible(true);
                    _txt_ma_kich_hoat.setVisible(true);
                    _btn_kich_hoat.setVisible(true);
                }
            }
            // The cursor is closed only when rows were found. An empty cursor is left for the next
            // query to replace.
            _v_sqlcursor.Close();
        }
        return "";
    }

    /**
     * Loads whatever _link_affilate_run holds. An empty value is passed on as it is.
     */
    public String _open_link_affilate() throws Exception {
        _webview_affilate.LoadUrl(_link_affilate_run);
        return "";
    }

    /**
     * Fire and forget. The sub reads the code field before its first wait, which is why
     * _btn_kich_hoat_click calls it before _insert_data.
     */
    public void _send_key_kich_hoat() throws Exception {
        new ResumableSub_Send_Key_Kich_hoat(this).resume(ba, null);
    }

    public void _send_thong_ke() throws Exception {
        new ResumableSub_Send_Thong_ke(this).resume(ba, null);
    }

    /**
     * Fire and forget. It reads the code field synchronously, as ResumableSub_Send_Key_Kich_hoat
     * does.
     */
    public void _send_thong_ke_dat() throws Exception {
        new ResumableSub_Send_Thong_ke_Dat(this).resume(ba, null);
    }

    /**
     * Hides the activation controls and stops the timer. It starts nothing.
     */
    public String _start_timer() throws Exception {
        _txt_ma_kich_hoat.setVisible(false);
        _btn_kich_hoat.setVisible(false);
        _labe_protect.setVisible(false);
        _key_timer.setEnabled(false);
        return "";
    }

    /**
     * Shows the activation controls again but leaves the timer state as it is.
     */
    public String _timer1_tick() throws Exception {
        _labe_protect.setVisible(true);
        _txt_ma_kich_hoat.setVisible(true);
        _btn_kich_hoat.setVisible(true);
        return "";
    }

    /**
     * Only a change to empty text starts a new download of the activated list. Any other change is
     * ignored.
     */
    public String _txt_key_actived_textchanged(String oldText, String newText) throws Exception {
        if (_txt_key_actived.getText().equals("")) {
            _key_actived();
        }
        return "";
    }

    /**
     * Hides the loading label that ResumableSub_CheckConnected shows when it starts.
     */
    public String _webview1_pagefinished(String url) throws Exception {
        _label_loading_view.setVisible(false);
        return "";
    }

    /**
     * Only B4XPAGE_CREATED is dispatched here. Any other name returns SubNotFound, and the BA
     * resolves it another way.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Empty. The job results are taken by the WaitFor calls in the resumable subs, not by this
     * sub.
     */
    public void _jobdone(httpjob job) throws Exception {}

    /**
     * Reports one activation (code, date, time, device and title) to a web app. Its fields keep
     * local values across the pause at WaitFor.
     */
    public static class ResumableSub_Send_Thong_ke_Dat extends BA.ResumableSub {
        String _manu = "";
        String _modl = "";
        String _prod = "";
        String _thong_tin_dien_thoai = "";
        String _serialno = "";
        httpjob _k = null;
        sach_view parent;

        public ResumableSub_Send_Thong_ke_Dat(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _manu = Phone.getManufacturer();
                                _modl = Phone.getModel();
                                _prod = Phone.getProduct();
                                _thong_tin_dien_thoai = _manu + "-" + _modl + "-" + _prod;
                                _serialno = Phone.GetSettings("android_id");
                                // The date text is followed by "/" and the numeric year from
                                // DateTime.GetYear.
                                parent._ngay_kich_hoat = DateTime.Date(DateTime.getNow()) + "/"
                                        + BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
                                parent._gio_kich_hoat = DateTime.Time(DateTime.getNow());
                                continue;
                            case 1:
                                // The first assignment is overwritten at once. In effect,
                                // catchState 9 routes any exception inside the try to the logging
                                // state.
                                state = 10;
                                catchState = 9;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 9;
                                (_k = new httpjob())._initialize(ba, "", parent);
                                // The query values are appended to the URL exactly as they stand,
                                // and the response body is never read.
                                _k._download("https://script.google.com/macros/s/SCRIPT_ID_THONG_KE_DAT/exec?ID=SCRIPT_ID_THONG_KE_DAT&SH=Sheet1&func=Create&stt==row()-1&key='"
                                        + parent._txt_ma_kich_hoat.getText() + "&date='"
                                        + parent._ngay_kich_hoat + "&time='" + parent._gio_kich_hoat
                                        + "&phone_name=" + _thong_tin_dien_thoai + "&phone_serial=" + _serialno
                                        + "&ten_sach=" + parent._ten_sach_convert);
                                // Registers this sub to be resumed by the jobdone event of _k,
                                // sets the state the resume will use, and returns control to the
                                // caller.
                                Common.WaitFor("jobdone", ba, this, _k);
                                state = 11;
                                return;
                            case 4:
                                state = 7;
                                // Success and failure both reach state 7 and release the job.
                                if (_k._success) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 10;
                                _k._release();
                                continue;
                            // Exceptions caught in the try are logged here and then the sub ends.
                            // catchState is reset so a later exception is rethrown.
                            case 9:
                                state = 10;
                                catchState = 0;
                                Common.LogImpl("73801118", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 10:
                                state = -1;
                                catchState = 0;
                                continue;
                            // On resume, result[0] is the finished job. It replaces _k before the
                            // success check.
                            case 11:
                                state = 4;
                                _k = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // With catchState 0 there is no handler, so the exception propagates.
                    // Otherwise the loop jumps to the handler state and records the exception.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Same state machine as ResumableSub_Send_Thong_ke_Dat, but no code is sent. The phone name
     * and the title are URL-encoded as UTF-8, while the other values go in as they are.
     */
    public static class ResumableSub_Send_Thong_ke extends BA.ResumableSub {
        String _manu = "";
        String _modl = "";
        String _prod = "";
        String _thong_tin_dien_thoai = "";
        String _serialno = "";
        httpjob _k = null;
        sach_view parent;

        public ResumableSub_Send_Thong_ke(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _manu = Phone.getManufacturer();
                                _modl = Phone.getModel();
                                _prod = Phone.getProduct();
                                _thong_tin_dien_thoai = _manu + "-" + _modl + "-" + _prod;
                                _serialno = Phone.GetSettings("android_id");
                                parent._ngay_kich_hoat = DateTime.Date(DateTime.getNow()) + "/"
                                        + BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
                                parent._gio_kich_hoat = DateTime.Time(DateTime.getNow());
                                continue;
                            case 1:
                                state = 10;
                                catchState = 9;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 9;
                                (_k = new httpjob())._initialize(ba, "", parent);
                                // URLEncoder only encodes the two values wrapped in encode. The
                                // date, time and serial are appended raw.
                                _k._download("https://script.google.com/macros/s/SCRIPT_ID_THONG_KE/exec?ID=SCRIPT_ID_THONG_KE&SH=Sheet1&func=Create&stt==row()-1&date='"
                                        + parent._ngay_kich_hoat + "&time='" + parent._gio_kich_hoat
                                        + "&phone_name=" + java.net.URLEncoder.encode(_thong_tin_dien_thoai, "UTF-8")
                                        + "&phone_serial=" + _serialno
                                        + "&ten_sach='" + java.net.URLEncoder.encode(parent._ten_sach_convert, "UTF-8"));
                                Common.WaitFor("jobdone", ba, this, _k);
                                state = 11;
                                return;
                            case 4:
                                state = 7;
                                if (_k._success) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 10;
                                _k._release();
                                continue;
                            case 9:
                                state = 10;
                                catchState = 0;
                                Common.LogImpl("73735582", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 10:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 11:
                                state = 4;
                                _k = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Reports a new activation to the web app whose ReadAll list fills _txt_key_actived, with both
     * the bare code and the full key.
     */
    public static class ResumableSub_Send_Key_Kich_hoat extends BA.ResumableSub {
        String _manu = "";
        String _modl = "";
        String _prod = "";
        String _thong_tin_dien_thoai = "";
        String _serialno = "";
        String _ma_kich_hoat_real = "";
        httpjob _k = null;
        sach_view parent;

        public ResumableSub_Send_Key_Kich_hoat(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _manu = "";
                                _modl = "";
                                _prod = "";
                                _thong_tin_dien_thoai = "";
                                _manu = Phone.getManufacturer();
                                _modl = Phone.getModel();
                                _prod = Phone.getProduct();
                                _thong_tin_dien_thoai = _manu + "-" + _modl + "-" + _prod;
                                _serialno = "";
                                _serialno = Phone.GetSettings("android_id");
                                parent._ngay_kich_hoat = DateTime.Date(DateTime.getNow()) + "/"
                                        + BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
                                parent._gio_kich_hoat = DateTime.Time(DateTime.getNow());
                                _ma_kich_hoat_real = "";
                                // Same format as fullKey in _btn_kich_hoat_click and _insert_data,
                                // so a later contains check on the activated list can find it.
                                _ma_kich_hoat_real = parent._txt_ma_kich_hoat.getText() + "_"
                                        + parent._link_sach_view1 + "_" + _thong_tin_dien_thoai + "_"
                                        + _serialno;
                                continue;
                            case 1:
                                state = 10;
                                catchState = 9;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 9;
                                (_k = new httpjob())._initialize(ba, "", parent);
                                // The code field is read here, before the first pause. That is
                                // what lets _insert_data clear the field right after this sub is
                                // started.
                                _k._download("https://script.google.com/macros/s/SCRIPT_ID_KEY_ACTIVED/exec?ID=SCRIPT_ID_KEY_ACTIVED&SH=Sheet1&func=Create&stt==row()-1&key='"
                                        + parent._txt_ma_kich_hoat.getText() + "&key_full='"
                                        + _ma_kich_hoat_real + "&date='" + parent._ngay_kich_hoat + "&time='"
                                        + parent._gio_kich_hoat + "&phone_name=" + _thong_tin_dien_thoai
                                        + "&phone_serial=" + _serialno + "&ten_sach="
                                        + parent._ten_sach_convert);
                                Common.WaitFor("jobdone", ba, this, _k);
                                state = 11;
                                return;
                            case 4:
                                state = 7;
                                if (_k._success) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 10;
                                _k._release();
                                continue;
                            case 9:
                                state = 10;
                                catchState = 0;
                                Common.LogImpl("73866656", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 10:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 11:
                                state = 4;
                                _k = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Downloads the whole valid-code list and, on success, replaces the text of _txt_key_check
     * with it. On failure the old text is kept.
     */
    public static class ResumableSub_Key_Check extends BA.ResumableSub {
        httpjob _j = null;
        sach_view parent;

        public ResumableSub_Key_Check(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 10;
                                catchState = 9;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 9;
                                (_j = new httpjob())._initialize(ba, "", parent);
                                _j._download("https://script.google.com/macros/s/SCRIPT_ID_KEY_CHECK/exec?ID=SCRIPT_ID_KEY_CHECK&SH=Sheet1&func=ReadAll");
                                Common.WaitFor("jobdone", ba, this, _j);
                                state = 11;
                                return;
                            case 4:
                                state = 7;
                                if (_j._success) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                // The whole response body is stored as it is. _btn_kich_hoat_click
                                // and _load_data then search it with contains.
                                parent._txt_key_check.setText(BA.ObjectToCharSequence(_j._getstring()));
                                continue;
                            case 7:
                                state = 10;
                                _j._release();
                                continue;
                            case 9:
                                state = 10;
                                catchState = 0;
                                Common.LogImpl("73407885", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 10:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 11:
                                state = 4;
                                _j = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Downloads the whole activated list and, on success, puts it into _txt_key_actived. On
     * failure the field keeps its previous text.
     */
    public static class ResumableSub_Key_Actived extends BA.ResumableSub {
        httpjob _k = null;
        sach_view parent;

        public ResumableSub_Key_Actived(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 10;
                                catchState = 9;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 9;
                                (_k = new httpjob())._initialize(ba, "", parent);
                                _k._download("https://script.google.com/macros/s/SCRIPT_ID_KEY_ACTIVED/exec?ID=SCRIPT_ID_KEY_ACTIVED&SH=Sheet1&func=ReadAll");
                                Common.WaitFor("jobdone", ba, this, _k);
                                state = 11;
                                return;
                            case 4:
                                state = 7;
                                if (_k._success) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                // The field is set to empty before the response is written, so the
                                // text changes twice.
                                parent._txt_key_actived.setText(BA.ObjectToCharSequence(""));
                                parent._txt_key_actived.setText(BA.ObjectToCharSequence(_k._getstring()));
                                continue;
                            case 7:
                                state = 10;
                                _k._release();
                                continue;
                            case 9:
                                state = 10;
                                catchState = 0;
                                Common.LogImpl("73473422", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 10:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 11:
                                state = 4;
                                _k = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Probes connectivity with one request. On success it sets the title and loads the book viewer
     * in _webview1. On failure it shows a toast. It returns true or false to anyone waiting. This
     * sub has no try states.
     */
    public static class ResumableSub_CheckConnected extends BA.ResumableSub {
        httpjob _j = null;
        sach_view parent;

        public ResumableSub_CheckConnected(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                if (this.state == -1) {
                    break;
                }
                switch (this.state) {
                    case 0:
                        this.state = 1;
                        parent._label_loading_view.setVisible(true);
                        (_j = new httpjob())._initialize(ba, "", parent);
                        // A 2000 ms timeout keeps an offline device from waiting long before the
                        // failure toast appears.
                        _j._getrequest().setTimeout(2000);
                        _j._download("https://www.google.com");
                        Common.WaitFor("jobdone", ba, this, _j);
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        // Only the success flag matters. The probe's body is just logged in state
                        // 3.
                        if (_j._success) {
                            this.state = 3;
                            continue;
                        }
                        this.state = 5;
                        continue;
                    case 3:
                        this.state = 6;
                        Common.LogImpl("73932170", _j._getstring(), 0);
                        parent._label_tieu_de.setText(BA.ObjectToCharSequence(parent._ten_sach_convert));
                        // _link_sach_view1 is put into the drive viewer URL path. The loading
                        // label stays visible until _webview1_pagefinished runs.
                        parent._webview1.LoadUrl("https://drive.google.com/file/d/" + parent._link_sach_view1
                                + "/view?usp=sharing");
                        _j._release();
                        // Ends the sub with true for any caller waiting on _checkconnected.
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 5:
                        this.state = 6;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("L\u1ed7i t\u1ea3i d\u1eef li\u1ec7u. Vui l\u00f2ng ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n Internet c\u1ee7a b\u1ea1n!"),
                                false);
                        _j._release();
                        // Ends the sub with false after the toast.
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 6:
                        this.state = -1;
                        _j._release();
                        continue;
                    case 7:
                        this.state = 1;
                        // On resume, result[0] is the finished probe job, and control goes on to
                        // the success check in state 1.
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Fetches record 1 from a web app, stores the response as the affiliate URL and opens it in
     * _webview_affilate. Only the opening step is inside a try.
     */
    public static class ResumableSub_Check_link_affilate extends BA.ResumableSub {
        httpjob _k = null;
        sach_view parent;

        public ResumableSub_Check_link_affilate(sach_view parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                (_k = new httpjob())._initialize(ba, "", parent);
                                // The request is made before any try state is entered, so
                                // catchState is still 0 and an exception here propagates to the
                                // caller.
                                _k._download("https://script.google.com/macros/s/SCRIPT_ID_LINK_AFFILATE/exec?ID=SCRIPT_ID_LINK_AFFILATE&SH=Sheet1&func=ReadRecord&stt=1");
                                Common.WaitFor("jobdone", ba, this, _k);
                                state = 11;
                                return;
                            case 1:
                                state = 10;
                                // A failed job skips straight to state 10. That leaves
                                // _link_affilate_run unchanged and the release still happens.
                                if (_k._success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                // The response text goes into both the text field and
                                // _link_affilate_run, and the later load uses the latter.
                                parent._txt_link_affilate.setText(BA.ObjectToCharSequence(_k._getstring()));
                                parent._link_affilate_run = _k._getstring();
                                continue;
                            case 4:
                                state = 9;
                                // Only _open_link_affilate runs under catchState 8, so an
                                // exception from it is logged and the sub still reaches the
                                // release.
                                catchState = 8;
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                catchState = 8;
                                parent._open_link_affilate();
                                continue;
                            case 8:
                                state = 9;
                                catchState = 0;
                                Common.LogImpl("74063245", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 9:
                                state = 10;
                                catchState = 0;
                                continue;
                            case 10:
                                state = -1;
                                // Every path ends here, so the job is released whether it
                                // succeeded or failed.
                                _k._release();
                                continue;
                            case 11:
                                state = 1;
                                _k = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
