/*
 * Shows one book in a web view behind an activation-code check, with a favorites toggle kept in a
 * text file on external storage. Page creation loads the layout, starts a connectivity probe that
 * sets the title and loads the book URL on success, and blocks screenshots of the window. The
 * activation path compares the entered code against downloaded key lists held in two text fields,
 * posts new activations and statistics, records the activation in the Ban_quyen table of the
 * starter's SQLCipher database, and then rereads that table to decide whether the protection
 * controls stay visible. Each network step is a resumable state machine that pauses on
 * WaitFor("jobdone") and resumes with the finished httpjob. The code here only resets
 * _ten_sach_convert and _link_sach_view1, so they must already hold the book's title and link when
 * these methods run.
 */
package caltara.medicalbook;

import anywheresoftware.b4a.objects.sqlcipher.SQLCipher;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page class for one book; BA dispatches events to its underscore-prefixed subs, with
 * B4XPAGE_CREATED also routed directly through callSub.
 */
public class sach_view2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub-name-to-method map shared by every instance; the first instance fills it in
     * innerInitialize and later instances reuse it rather than scanning the class again.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Probes the network before loading the book: it shows the loading label, downloads a fixed
     * page with a short timeout, and on success fills the title and points _webview1 at the book;
     * on failure it shows an error toast. The boolean it returns reaches anyone waiting on the
     * wrapper from _checkconnected.
     */
    public static class ResumableSub_CheckConnected extends BA.ResumableSub {
        public ResumableSub_CheckConnected(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        httpjob _j = null;

        @Override
        public void resume(BA _ba, Object[] result) throws Exception{
            while (true) {
                // Each resume call runs cases until one returns; `state` records where to continue
                // after the WaitFor pause.
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        parent._label_loading_view.setVisible(anywheresoftware.b4a.keywords.Common.True);
                        _j = new httpjob();
                        _j._initialize(_ba, "",parent);
                        // A 2000 ms timeout makes the probe fail within about two seconds when the
                        // device is offline, so the error toast appears quickly.
                        _j._getrequest().setTimeout(2000);
                        _j._download("https://www.google.com");
                        // WaitFor ties this object to the "jobdone" event raised for _j only;
                        // state 7 is stored first so the next resume continues with the finished
                        // job rather than starting another download.
                        anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", _ba, this, _j);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        // The event passes the completed job as its single argument; it replaces
                        // _j so the success flag and body below come from that finished request.
                        _j = (httpjob) result[0];
                        break;

                    case 1:
                        this.state = 6;
                        // _success is set by httpjob when the download completed without error;
                        // only that case loads the book.
                        if (_j._success == anywheresoftware.b4a.keywords.Common.True) { 
                            this.state = 3;
                        }
                        else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        anywheresoftware.b4a.keywords.Common.LogImpl("75308426",_j._getstring(),0);
                        // Title and book URL are applied only after the probe succeeds, so an
                        // offline start leaves the previous title and web page untouched.
                        parent._label_tieu_de.setText(BA.ObjectToCharSequence(parent._ten_sach_convert));
                        // The viewer URL wraps the book's file id; for a link value of "abc" the
                        // string becomes .../file/d/abc/view?usp=sharing.
                        parent._webview1.LoadUrl("https://drive.google.com/file/d/"+parent._link_sach_view1+"/view?usp=sharing");
                        _j._release();
                        // Returns True to a caller awaiting this sub; _b4xpage_created does not
                        // wait, so it never sees this value.
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
                        return;

                    case 5:
                        this.state = 6;
                        // The last argument False selects the short toast duration.
                        anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Lỗi tải dữ liệu. Vui lòng kiểm tra đường truyền Internet của bạn!"), anywheresoftware.b4a.keywords.Common.False);
                        _j._release();
                        // Returns False so a waiting caller can tell the probe failed.
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 6:
                        this.state = -1;
                        _j._release();
                        break;
                }
            }
        }
    }

    public Common __c = null;
    public B4XViewWrapper page = null;
    public B4XViewWrapper.XUI xui = null;
    /**
     * Header label that receives _ten_sach_convert once the connectivity probe succeeds.
     */
    public LabelWrapper _label_tieu_de = null;
    /**
     * Book title; it is the line written to the favorites file, the value matched when reading
     * that file, and a field sent with activation and statistics requests.
     */
    public String _ten_sach_convert = "";
    /**
     * Book file id; it is part of the viewer URL, the Link_view column used to select Ban_quyen
     * rows, and the middle part of every composite activation key.
     */
    public String _link_sach_view1 = "";
    public WebViewWrapper _webview1 = null;
    /**
     * Loading indicator made visible when the probe starts and hidden by _webview1_pagefinished.
     */
    public LabelWrapper _label_loading_view = null;
    public ButtonWrapper _btn_yeu_thich = null;
    public ButtonWrapper _btn_quay_ve = null;
    public Phone phone = null;
    /**
     * Activation date text; each Send_* sub overwrites it with the current date just before its
     * request.
     */
    public String _ngay_kich_hoat = "";
    /**
     * Activation time text, refreshed together with _ngay_kich_hoat by each Send_* sub.
     */
    public String _gio_kich_hoat = "";
    /**
     * Favorite state for the current book: 1 means the filled heart is shown and the title is in
     * the favorites file, 0 the empty heart; _btn_yeu_thich_click branches on it.
     */
    public int _check_click = 0;
    public SQLCipher database = null;
    public String supportPhoneNumber = "";
    /**
     * Cursor shared by the activation click handler and _load_data; each query replaces it.
     */
    public anywheresoftware.b4a.sql.SQL.CursorWrapper _v_sqlcursor = null;
    public int _v_totalrecords = 0;
    public int _counter = 0;
    /**
     * Timer for the protection overlay; code here only disables it.
     */
    public Timer protectTimer = null;
    /**
     * Text field that receives the downloaded list of valid codes; checks use substring search on
     * its whole text.
     */
    public EditTextWrapper _txt_key_check = null;
    /**
     * Text field that receives the downloaded list of already-used activations; device, serial and
     * composite-key checks all search this text.
     */
    public EditTextWrapper _txt_key_actived = null;
    public LabelWrapper _labe_protect = null;
    /**
     * Input for the activation code; the click handler accepts only 13 characters, and
     * _insert_data clears it after a successful insert.
     */
    public EditTextWrapper _txt_ma_kich_hoat = null;
    public ButtonWrapper _btn_kich_hoat = null;
    public EditTextWrapper _txt_link_affilate = null;
    public WebViewWrapper _webview_affilate = null;
    /**
     * Affiliate URL from the last successful download; _open_link_affilate loads it.
     */
    public String _link_affilate_run = "";
    public caltara.medicalbook.main _main = null;
    public caltara.medicalbook.starter _starter = null;
    public caltara.medicalbook.dbutils _dbutils = null;
    public caltara.medicalbook.b4xpages _b4xpages = null;
    public caltara.medicalbook.b4xcollections _b4xcollections = null;
    public caltara.medicalbook.httputils2service _httputils2service = null;
    /**
     * Downloads the affiliate link, shows it in _txt_link_affilate, stores it in
     * _link_affilate_run and opens it, logging any exception thrown while opening. A failed
     * download skips straight to releasing the job.
     */
    public static class ResumableSub_Check_link_affilate extends BA.ResumableSub {
        public ResumableSub_Check_link_affilate(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        httpjob _k = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            // The download in this case sits outside any catch region (catchState
                            // is 0), so an exception here propagates to the caller.
                            this.state = 1;

                            _k = new httpjob();
                            _k._initialize(ba, "", parent);
                            _k._download("https://script.google.com/macros/s/SCRIPT_ID_AFFILIATE/exec?ID=SCRIPT_ID_AFFILIATE&SH=Sheet1&func=ReadRecord&stt=1");
                            anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 1;
                            _k = (httpjob) result[0];
                            break;

                        case 1:
                            this.state = 10;
                            // On failure state stays 10, which only releases the job; on success
                            // the text is stored before the guarded open.
                            if (_k._success == anywheresoftware.b4a.keywords.Common.True) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 4;

                            parent._txt_link_affilate.setText(BA.ObjectToCharSequence(_k._getstring()));
                            // The body is read a second time for the stored URL; both reads come
                            // from the same finished job.
                            parent._link_affilate_run = _k._getstring();
                            break;

                        case 4:
                            this.state = 9;
                            // State 4 opens a try region: catchState 8 sends any exception from
                            // the open call to the logging case.
                            this.catchState = 8;
                            this.state = 6;
                            break;

                        case 6:
                            this.state = 9;
                            this.catchState = 8;
                            // Loading the page can throw; with catchState 8 set, the loop below
                            // redirects to case 8 instead of ending the sub.
                            parent._open_link_affilate();
                            break;

                        case 8:
                            this.state = 9;
                            this.catchState = 0;
                            // Logs the exception recorded by setLastException, then falls through
                            // to the shared exit path.
                            anywheresoftware.b4a.keywords.Common.LogImpl("75439501",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
                            break;

                        case 9:
                            this.state = 10;
                            // Leaving the try region resets catchState so later exceptions are no
                            // longer redirected.
                            this.catchState = 0;
                            break;

                        case 10:
                            this.state = -1;
                            _k._release();
                            break;
                    }
                } catch (Exception e) {
                    // catchState 0 means no try region is active, so the exception escapes;
                    // otherwise the next loop pass runs the catch case and LastException returns
                    // this exception.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        ba.setLastException(e);
                    }
                }
            }

        }
    }
    /**
     * Downloads the full list of used activations and places it in _txt_key_actived, where the
     * click handler and _load_data search it. The entire download runs inside a try region, so any
     * exception is logged instead of thrown.
     */
    public static class ResumableSub_Key_Actived extends BA.ResumableSub {
        public ResumableSub_Key_Actived(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        httpjob _k = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            break;

                        case 1:
                            // Sets 10 as the exit state, then enters the try region with catch
                            // case 9 before the download in case 3.
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 9;

                            _k = new httpjob();
                            _k._initialize(ba, "",parent);
                            _k._download("https://script.google.com/macros/s/SCRIPT_ID_ACTIVATED_KEYS/exec?ID=SCRIPT_ID_ACTIVATED_KEYS&SH=Sheet1&func=ReadAll");
                            anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 4;
                            _k = (httpjob) result[0];
                            break;

                        case 4:
                            this.state = 7;
                            // On failure the field keeps its previous text and the job is just
                            // released.
                            if (_k._success == anywheresoftware.b4a.keywords.Common.True) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;

                            parent._txt_key_actived.setText(BA.ObjectToCharSequence(""));
                            // The whole response body becomes the field text; later checks use
                            // contains, so its format only needs to include the matched
                            // substrings.
                            parent._txt_key_actived.setText(BA.ObjectToCharSequence(_k._getstring()));
                            break;

                        case 7:
                            this.state = 10;
                            // Release happens here on both success and failure paths, but not when
                            // an exception jumps to case 9.
                            _k._release();
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            anywheresoftware.b4a.keywords.Common.LogImpl("74849678",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
                            break;

                        case 10:
                            this.state = -1;
                            this.catchState = 0;
                            break;
                    }
                } catch (Exception e) {
                    // Same redirect rule as the other subs: with catch case 9 set, any exception
                    // after entering the try region is logged and the sub exits through case 10.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        ba.setLastException(e);
                    }
                }
            }

        }
    }
    /**
     * Downloads the list of valid activation codes into _txt_key_check, which the click handler
     * and _load_data search with substring matching. Failures leave the field unchanged, and
     * exceptions are logged.
     */
    public static class ResumableSub_Key_Check extends BA.ResumableSub {
        public ResumableSub_Key_Check(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            break;

                        case 1:
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 9;

                            _j = new httpjob();
                            _j._initialize(ba, "",parent);
                            _j._download("https://script.google.com/macros/s/SCRIPT_ID_KEY_LIST/exec?ID=SCRIPT_ID_KEY_LIST&SH=Sheet1&func=ReadAll");
                            anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 4;
                            _j = (httpjob) result[0];
                            break;

                        case 4:
                            this.state = 7;
                            // Only a successful job replaces the field text; a failed one goes
                            // directly to release.
                            if (_j._success == anywheresoftware.b4a.keywords.Common.True) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;

                            // The raw body is stored unparsed; a code counts as valid when it
                            // appears anywhere in this text.
                            parent._txt_key_check.setText(BA.ObjectToCharSequence(_j._getstring()));
                            break;

                        case 7:
                            this.state = 10;
                            _j._release();
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            anywheresoftware.b4a.keywords.Common.LogImpl("74784141",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
                            break;

                        case 10:
                            this.state = -1;
                            this.catchState = 0;
                            break;
                    }
                } catch (Exception e) {
                    // An exception raised after catch case 9 is set jumps there and is logged;
                    // before that point catchState is 0 and it is rethrown.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        ba.setLastException(e);
                    }
                }
            }

        }
    }
    /**
     * Records a new activation remotely: builds the device description, device id, composite key
     * and timestamp, then sends them as query parameters to the activated-keys script. It reads
     * _txt_ma_kich_hoat when it runs, so it must start before anything clears that field.
     */
    public static class ResumableSub_Send_Key_Kich_hoat extends BA.ResumableSub {
        public ResumableSub_Send_Key_Kich_hoat(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        String _manu = "";
        String _modl = "";
        String _prod = "";
        String _thong_tin_dien_thoai = "";
        String _serialno = "";
        String _ma_kich_hoat_real = "";
        httpjob _k = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;

                            _manu = "";
                            _modl = "";
                            _prod = "";
                            _thong_tin_dien_thoai = "";
                            _manu = parent.phone.getManufacturer();
                            _modl = parent.phone.getModel();
                            _prod = parent.phone.getProduct();
                            // Device description joins manufacturer, model and product with
                            // dashes, e.g. "Maker-Model-Prod"; the click handler and _insert_data
                            // build the same string, so matches against the used list depend on
                            // this exact format.
                            _thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
                            _serialno = "";
                            // Reads the android_id secure setting as the per-device identifier.
                            _serialno = parent.phone.GetSettings("android_id");
                            // Date text is whatever DateTime.Date returns under the current
                            // DateFormat, followed by "/" and the year number.
                            parent._ngay_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
                            parent._gio_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
                            _ma_kich_hoat_real = "";
                            // Composite key is code_link_device_id; for code "ABCDEFGHIJKLM", link
                            // "x1", device "M-N-P" and id "d9" it becomes
                            // "ABCDEFGHIJKLM_x1_M-N-P_d9", the same value _insert_data stores.
                            _ma_kich_hoat_real = parent._txt_ma_kich_hoat.getText()+"_"+parent._link_sach_view1+"_"+_thong_tin_dien_thoai+"_"+_serialno;
                            break;

                        case 1:
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 9;

                            _k = new httpjob();
                            _k._initialize(ba, "", parent);
                            // Parameters go into the URL without encoding; a leading apostrophe on
                            // the text values is the spreadsheet marker that keeps them as literal
                            // text, and stt carries the formula text =row()-1.
                            _k._download("https://script.google.com/macros/s/SCRIPT_ID_ACTIVATED_KEYS/exec?ID=SCRIPT_ID_ACTIVATED_KEYS&SH=Sheet1&func=Create&stt="+"=row()-1"+"&key="+"'"+BA.ObjectToString(parent._txt_ma_kich_hoat.getText())+"&key_full="+"'"+BA.ObjectToString(_ma_kich_hoat_real)+"&date="+"'"+BA.ObjectToString(parent._ngay_kich_hoat)+"&time="+"'"+BA.ObjectToString(parent._gio_kich_hoat)+"&phone_name="+_thong_tin_dien_thoai+"&phone_serial="+_serialno+"&ten_sach="+parent._ten_sach_convert);
                            // The method returns to its caller here, after the request has
                            // started; the rest runs when the job completes.
                            anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 4;
                            _k = (httpjob) result[0];
                            break;

                        case 4:
                            this.state = 7;
                            // Success and failure both end by releasing the job; nothing reads the
                            // response.
                            if (_k._success == anywheresoftware.b4a.keywords.Common.True) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 10;
                            _k._release();
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            anywheresoftware.b4a.keywords.Common.LogImpl("75242912",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
                            break;

                        case 10:
                            this.state = -1;
                            this.catchState = 0;
                            break;
                    }
                } catch (Exception e) {
                    // An exception is redirected to catch case 9 only once the try region is
                    // entered; the earlier device and date steps run with catchState 0 and would
                    // rethrow.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        ba.setLastException(e);
                    }
                }
            }

        }
    }
    /**
     * Sends a usage record of date, time, device description, device id and book title to the
     * statistics script, ignoring the response. Unlike the activation senders, it URL-encodes the
     * device description and title with UTF-8.
     */
    public static class ResumableSub_Send_Thong_ke extends BA.ResumableSub {
        public ResumableSub_Send_Thong_ke(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        String _manu = "";
        String _modl = "";
        String _prod = "";
        String _thong_tin_dien_thoai = "";
        String _serialno = "";
        httpjob _k = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;

                            _manu = parent.phone.getManufacturer();
                            _modl = parent.phone.getModel();
                            _prod = parent.phone.getProduct();
                            // Builds the same dash-joined device string used by the activation
                            // path.
                            _thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
                            _serialno = parent.phone.GetSettings("android_id");
                            // Updates the shared date and time fields; the activation subs write
                            // them as well, so they hold whichever sub ran last.
                            parent._ngay_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
                            parent._gio_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
                            break;

                        case 1:
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 9;

                            _k = new httpjob();
                            _k._initialize(ba, "",parent);
                            // URLEncoder turns spaces into "+" and non-ASCII letters into percent
                            // escapes, so a title with accents or spaces survives as one parameter
                            // value.
                            _k._download("https://script.google.com/macros/s/SCRIPT_ID_STATS/exec?ID=SCRIPT_ID_STATS&SH=Sheet1&func=Create&stt==row()-1&date='"+parent._ngay_kich_hoat+"&time='"+parent._gio_kich_hoat+"&phone_name="+java.net.URLEncoder.encode(_thong_tin_dien_thoai,"UTF-8")+"&phone_serial="+_serialno+"&ten_sach='"+java.net.URLEncoder.encode(parent._ten_sach_convert,"UTF-8"));
                            anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 4;
                            _k = (httpjob) result[0];
                            break;

                        case 4:
                            this.state = 7;
                            if (_k._success == anywheresoftware.b4a.keywords.Common.True) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 10;
                            // The job is released on both success and failure paths.
                            _k._release();
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            anywheresoftware.b4a.keywords.Common.LogImpl("75111838",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
                            break;

                        case 10:
                            this.state = -1;
                            this.catchState = 0;
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions after catch case 9 is set are logged by case 9; earlier ones are
                    // rethrown.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        ba.setLastException(e);
                    }
                }
            }

        }
    }
    /**
     * Sends an activation statistics record that includes the entered code, date, time, device and
     * title to its own script, ignoring the response. Like Send_Key_Kich_hoat, it reads the code
     * field during its first resume.
     */
    public static class ResumableSub_Send_Thong_ke_Dat extends BA.ResumableSub {
        public ResumableSub_Send_Thong_ke_Dat(caltara.medicalbook.sach_view2 parent) {
            this.parent = parent;
        }
        caltara.medicalbook.sach_view2 parent;
        String _manu = "";
        String _modl = "";
        String _prod = "";
        String _thong_tin_dien_thoai = "";
        String _serialno = "";
        httpjob _k = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;

                            _manu = parent.phone.getManufacturer();
                            _modl = parent.phone.getModel();
                            _prod = parent.phone.getProduct();
                            _thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
                            _serialno = parent.phone.GetSettings("android_id");
                            parent._ngay_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
                            parent._gio_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
                            break;

                        case 1:
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 9;

                            _k = new httpjob();
                            _k._initialize(ba, "",parent);
                            // The entered code is read here, in the same synchronous run as the
                            // call to _send_thong_ke_dat, before the job is queued.
                            _k._download("https://script.google.com/macros/s/SCRIPT_ID_ACTIVATION_STATS/exec?ID=SCRIPT_ID_ACTIVATION_STATS&SH=Sheet1&func=Create&stt==row()-1&key='"+parent._txt_ma_kich_hoat.getText()+"&date='"+parent._ngay_kich_hoat+"&time='"+parent._gio_kich_hoat+"&phone_name="+_thong_tin_dien_thoai+"&phone_serial="+_serialno+"&ten_sach="+parent._ten_sach_convert);
                            anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 4;
                            _k = (httpjob) result[0];
                            break;

                        case 4:
                            this.state = 7;
                            if (_k._success == anywheresoftware.b4a.keywords.Common.True) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 10;
                            // Releases the job once the request finishes, whether or not it
                            // succeeded.
                            _k._release();
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            anywheresoftware.b4a.keywords.Common.LogImpl("75177374",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
                            break;

                        case 10:
                            this.state = -1;
                            this.catchState = 0;
                            break;
                    }
                } catch (Exception e) {
                    // Catch case 9 logs the exception; without an active try region the exception
                    // goes to the caller.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        ba.setLastException(e);
                    }
                }
            }

        }
    }
    /**
     * Creates this instance's BA on first initialization, loading the shared sub map only once,
     * then runs _class_globals directly through reflection in shell mode or as a raised event
     * otherwise, so every field gets a fresh wrapper.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "caltara.medicalbook.sach_view2");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;

            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba))
            this.getClass().getMethod("_class_globals", caltara.medicalbook.sach_view2.class).invoke(this, new Object[] {null});
        else
            this.ba.raiseEvent2(null, true, "class_globals", false);

	}

/**
 * Runs when the page is created: keeps the root view, loads the layout that binds the named views,
 * starts the connectivity check, and blocks screenshots of the activity window.
 */
public String  _b4xpage_created(B4XViewWrapper _root) throws Exception{
page = _root;
 _root.LoadLayout("Sach_view2",ba);
 try {
// The check runs until its first WaitFor and then returns, so this try only catches exceptions
// raised before the download is queued.
_checkconnected();
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("74587527",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 // FLAG_SECURE blocks screenshots of the book view
Reflection _r = new Reflection();
_r.Target = _r.GetActivity(ba);
_r.Target = _r.RunMethod("getWindow");
// Passing FLAG_SECURE as both the value and the mask changes only that bit and leaves the window's
// other flags as they were.
_r.RunMethod3("setFlags",BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_SECURE),"java.lang.int",BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_SECURE),"java.lang.int");
return "";
}
/**
 * Activation handler: rejects empty input, requires a 13-character code found in the valid-code
 * list, then uses the used-activation list to decide whether to restore an activation already made
 * on this device, create a new one, or refuse the code. A new activation starts both remote posts,
 * inserts the local row and hides the protection controls.
 */
public String  _btn_kich_hoat_click() throws Exception{
String _manu = "";
String _modl = "";
String _prod = "";
String _thong_tin_dien_thoai = "";
String _serialno = "";
String _ma_kich_hoat_real = "";
if (_txt_ma_kich_hoat.getText().equals("")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bạn chưa nhập mã kích hoạt!"), anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.RequestFocus();
 }else if(_txt_ma_kich_hoat.getText().length()==13 && _txt_key_check.getText().contains(_txt_ma_kich_hoat.getText())){ 
_manu = phone.getManufacturer();
_modl = phone.getModel();
_prod = phone.getProduct();
_thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
_serialno = phone.GetSettings("android_id");
_ma_kich_hoat_real = _txt_ma_kich_hoat.getText()+"_"+_link_sach_view1+"_"+_thong_tin_dien_thoai+"_"+_serialno;
// True when this device's description and id both appear somewhere in the used list, meaning some
// activation was recorded for this device.
if (_txt_key_actived.getText().contains(_thong_tin_dien_thoai) && _txt_key_actived.getText().contains(_serialno)) { 
// Exact composite key present means this code was already activated for this book on this device,
// so it is restored without posting again.
if (_txt_key_actived.getText().contains(_ma_kich_hoat_real)) { 
// A local row for this book is inserted only when missing; an existing row just triggers the
// success UI.
_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?", new String[] {_link_sach_view1}));
if (_v_sqlcursor.getRowCount()==0) { 
_insert_data();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("KÍCH HOẠT THÀNH CÔNG!"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
protectTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("KÍCH HOẠT THÀNH CÔNG!"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
protectTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else if (_txt_key_actived.getText().contains(_txt_ma_kich_hoat.getText())==anywheresoftware.b4a.keywords.Common.False) { 
_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?", new String[] {_link_sach_view1}));
if (_v_sqlcursor.getRowCount()==0) { 
// Both senders read the code field synchronously before their first WaitFor, and _insert_data
// clears that field, so they must be called before it.
_send_key_kich_hoat();
_send_thong_ke_dat();
_insert_data();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("KÍCH HOẠT THÀNH CÔNG!"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
protectTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// The code appears in the used list under another device, book or key, so it is refused and
// cleared.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Mã kích hoạt này đã được sử dụng, vui lòng dùng mã kích hoạt khác"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
 };
 }else if (_txt_key_actived.getText().contains(_txt_ma_kich_hoat.getText())==anywheresoftware.b4a.keywords.Common.False) { 
_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?", new String[] {_link_sach_view1}));
if (_v_sqlcursor.getRowCount()==0) { 
_send_key_kich_hoat();
_send_thong_ke_dat();
_insert_data();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("KÍCH HOẠT THÀNH CÔNG!"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
protectTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// Code already used elsewhere while this device has no recorded activation; it is refused.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Mã kích hoạt này đã được sử dụng, vui lòng dùng mã kích hoạt khác"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
 };
 }else {
// Reached for codes that are not exactly 13 characters or are missing from the valid-code list.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Mã kích hoạt không tồn tại. Vui lòng nhập mã kích hoạt khác"),BA.ObjectToCharSequence("THÔNG BÁO"),ba);
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
_txt_ma_kich_hoat.RequestFocus();
 };
return "";
}
/**
 * Clears the book link, so any later use of this page instance starts without a book, then
 * switches to the page registered as "MainPage".
 */
public String  _btn_quay_ve_click() throws Exception{
_link_sach_view1 = "";
_b4xpages._showpage(ba,"MainPage");
return "";
}
/**
 * Toggles the current book in the favorites file, one title per line, and swaps the heart icon;
 * _check_click selects add (0) or remove (1).
 */
public String  _btn_yeu_thich_click() throws Exception{
String _data_file_old = "";
BitmapDrawable _bcdrawable = null;
if (_check_click==0) { 
// CheckAndRequest reports its result through an event; this method does not wait for it and
// continues with the file access at once.
_starter._runtimepermissions.CheckAndRequest(ba,"android.permission.WRITE_EXTERNAL_STORAGE");
// No file yet: it is created with this title as its only line.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")==anywheresoftware.b4a.keywords.Common.False) { 
try {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt",_ten_sach_convert+"\n");
_bcdrawable = new BitmapDrawable();
_bcdrawable.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.png").getObject());
_btn_yeu_thich.setBackground(_bcdrawable.getObject());
_check_click = 1;
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("75701646",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 }else {
_data_file_old = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt");
// Wrapping both sides in newlines matches whole lines only; with file "A\nB\n", title "B" finds
// "\nB\n" in "\nA\nB\n", while a title "A B" would not match "A" alone. If the title is already
// listed, neither the file nor the icon changes.
if (("\n"+_data_file_old).contains("\n"+_ten_sach_convert+"\n")==anywheresoftware.b4a.keywords.Common.False) { 
try {
// Appends the title and newline to the current file contents, keeping each title on its own line.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt",anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")+_ten_sach_convert+"\n");
_bcdrawable = new BitmapDrawable();
_bcdrawable.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.png").getObject());
_btn_yeu_thich.setBackground(_bcdrawable.getObject());
_check_click = 1;
 } 
       catch (Exception e28) {
			ba.setLastException(e28);
anywheresoftware.b4a.keywords.Common.LogImpl("75701659",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
 };
 }else {
_starter._runtimepermissions.CheckAndRequest(ba,"android.permission.WRITE_EXTERNAL_STORAGE");
// Removal only runs when the file exists; otherwise _check_click and the icon stay as they are.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")==anywheresoftware.b4a.keywords.Common.True) { 
try {
// Removal example: "A\nB\nC\n" becomes "\nA\nB\nC\n", the replace turns it into "\nA\nC\n", and
// substring(1) drops the added newline to leave "A\nC\n".
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt",("\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")).replace("\n"+_ten_sach_convert+"\n","\n").substring(1));
_bcdrawable = new BitmapDrawable();
_bcdrawable.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart_trang.png").getObject());
_btn_yeu_thich.setBackground(_bcdrawable.getObject());
_check_click = 0;
 } 
       catch (Exception e40) {
			ba.setLastException(e40);
anywheresoftware.b4a.keywords.Common.LogImpl("75701687",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
 };
return "";
}
/**
 * Starts the affiliate-link download and returns at its first WaitFor, so callers get control back
 * before the link is loaded.
 */
public void  _check_link_affilate() throws Exception{
ResumableSub_Check_link_affilate rsub = new ResumableSub_Check_link_affilate(this);
rsub.resume(ba, null);
}
/**
 * Sets the heart icon and _check_click from the favorites file: no file or no whole-line match
 * gives the empty heart and 0, a match gives the filled heart and 1.
 */
public String  _check_yeu_thich() throws Exception{
BitmapDrawable _bcdrawable = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")==anywheresoftware.b4a.keywords.Common.False) { 
_bcdrawable = new BitmapDrawable();
_bcdrawable.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart_trang.png").getObject());
_btn_yeu_thich.setBackground(_bcdrawable.getObject());
_check_click = 0;
 }else {
// Uses the same leading-newline line match as _btn_yeu_thich_click, so both agree on whether a
// title is listed.
if (("\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")).contains("\n"+_ten_sach_convert+"\n")==anywheresoftware.b4a.keywords.Common.False) { 
_bcdrawable = new BitmapDrawable();
_bcdrawable.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart_trang.png").getObject());
_btn_yeu_thich.setBackground(_bcdrawable.getObject());
_check_click = 0;
 }else {
_bcdrawable = new BitmapDrawable();
_bcdrawable.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.png").getObject());
_btn_yeu_thich.setBackground(_bcdrawable.getObject());
_check_click = 1;
 };
 };
return "";
}
/**
 * Starts the connectivity check and returns a wrapper around the running sub, so a caller can Wait
 * For its True/False result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkconnected() throws Exception{
ResumableSub_CheckConnected rsub = new ResumableSub_CheckConnected(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Resets every field to a new wrapper or default; innerInitialize runs it once for each instance.
 */
public String  _class_globals() throws Exception{
page = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
_label_tieu_de = new LabelWrapper();
_ten_sach_convert = "";
_link_sach_view1 = "";
_webview1 = new WebViewWrapper();
_label_loading_view = new LabelWrapper();
_btn_yeu_thich = new ButtonWrapper();
_btn_quay_ve = new ButtonWrapper();
phone = new Phone();
_ngay_kich_hoat = "";
_gio_kich_hoat = "";
_check_click = 0;
database = new SQLCipher();
supportPhoneNumber = "0900000000";
_v_sqlcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_v_totalrecords = 0;
_counter = 0;
protectTimer = new Timer();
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
 * Returns this instance after setup so callers can chain on the initialized page.
 */
public Object  _initialize(BA ba) throws Exception{
 innerInitialize(ba);
 return this;}
/**
 * Stores this device's activation for the current book in the local Ban_quyen table, clears the
 * code field on success, and then reapplies the protection state through _load_data.
 */
public String  _insert_data() throws Exception{
String _manu = "";
String _modl = "";
String _prod = "";
String _thong_tin_dien_thoai = "";
String _serialno = "";
String _ma_kich_hoat_real = "";
_manu = phone.getManufacturer();
_modl = phone.getModel();
_prod = phone.getProduct();
_thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
_serialno = phone.GetSettings("android_id");
// Rebuilds the composite key exactly as the click handler and Send_Key_Kich_hoat do, so the stored
// value matches the one searched for in the used list.
_ma_kich_hoat_real = _txt_ma_kich_hoat.getText()+"_"+_link_sach_view1+"_"+_thong_tin_dien_thoai+"_"+_serialno;
try {
// Values are bound through the ? parameters, so quotes in the title or device name cannot change
// the SQL text.
_starter._sqlcipher.ExecNonQuery2("INSERT INTO Ban_quyen (Key_ban_quyen,Name_phone,Serial_phone,Link_view) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_ma_kich_hoat_real,_thong_tin_dien_thoai,_serialno,_link_sach_view1}));
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("75046296",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// Runs in its own try so the visibility refresh still happens when the insert fails, for example
// when the row cannot be written.
try {
_load_data();
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
anywheresoftware.b4a.keywords.Common.LogImpl("75046303",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
/**
 * Starts downloading the used-activation list; it returns before the field is updated.
 */
public void  _key_actived() throws Exception{
ResumableSub_Key_Actived rsub = new ResumableSub_Key_Actived(this);
rsub.resume(ba, null);
}
/**
 * Starts downloading the valid-code list; the field is filled later, when the job finishes.
 */
public void  _key_check() throws Exception{
ResumableSub_Key_Check rsub = new ResumableSub_Key_Check(this);
rsub.resume(ba, null);
}
/**
 * Reads this book's Ban_quyen rows and shows or hides the protection controls for each; every row
 * overwrites the visibility, so the last row decides. With no rows nothing changes.
 */
public String  _load_data() throws Exception{
String _stt = "";
String _key_ban_quyen = "";
String _name_phone = "";
String _serial_phone = "";
String _link_view = "";
String _keyconvert = "";
int _i = 0;
_v_sqlcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?", new String[] {_link_sach_view1}));
if (_v_sqlcursor.getRowCount()!=0) { 
{
final int step4 = 1;
final int limit4 = (int) (_v_sqlcursor.getRowCount()-1);
_i = (int) (0) ;
// The loop runs from 0 to rowCount - 1 inclusive, visiting every row once.
for (;_i <= limit4 ;_i = _i + step4 ) {
_v_sqlcursor.setPosition(_i);
_stt = _v_sqlcursor.GetString("Stt");
_key_ban_quyen = _v_sqlcursor.GetString("Key_ban_quyen");
_name_phone = _v_sqlcursor.GetString("Name_phone");
_serial_phone = _v_sqlcursor.GetString("Serial_phone");
_link_view = _v_sqlcursor.GetString("Link_view");
// the first 13 characters of the stored key are the activation code itself
_keyconvert = _key_ban_quyen.substring((int) (0),(int) (13));
// The row counts as valid only when its code is still in the valid list and its full composite key
// is in the used list; otherwise the protection controls are shown again.
if (_txt_key_check.getText().contains(_keyconvert) && _txt_key_actived.getText().contains(_key_ban_quyen)) { 
// Unlike the show branch, the hide branch also disables protectTimer.
protectTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.True);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
_v_sqlcursor.Close();
 };
return "";
}
/**
 * Loads the stored affiliate URL into the second web view; an empty value means nothing was
 * downloaded yet.
 */
public String  _open_link_affilate() throws Exception{
_webview_affilate.LoadUrl(_link_affilate_run);
return "";
}
/**
 * Starts the activation post and returns at its WaitFor, after the code field has been read.
 */
public void  _send_key_kich_hoat() throws Exception{
ResumableSub_Send_Key_Kich_hoat rsub = new ResumableSub_Send_Key_Kich_hoat(this);
rsub.resume(ba, null);
}
/**
 * Starts the usage statistics post; the caller does not wait for the response.
 */
public void  _send_thong_ke() throws Exception{
ResumableSub_Send_Thong_ke rsub = new ResumableSub_Send_Thong_ke(this);
rsub.resume(ba, null);
}
/**
 * Starts the activation statistics post; like _send_key_kich_hoat, it reads the code field before
 * returning.
 */
public void  _send_thong_ke_dat() throws Exception{
ResumableSub_Send_Thong_ke_Dat rsub = new ResumableSub_Send_Thong_ke_Dat(this);
rsub.resume(ba, null);
}
/**
 * Hides the activation controls and disables protectTimer; it never enables the timer.
 */
public String  _start_timer() throws Exception{
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
protectTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Reveals the protection label, the code field and the activation button, the same set that
 * _load_data shows for an invalid row.
 */
public String  _timer1_tick() throws Exception{
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.True);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts a fresh download of the used-activation list whenever this field's text is empty.
 */
public String  _txt_key_actived_textchanged(String _old,String _new) throws Exception{
if (_txt_key_actived.getText().equals("")) { 
_key_actived();
 };
return "";
}
/**
 * Hides the loading indicator shown by CheckConnected once the web view reports the page has
 * finished loading.
 */
public String  _webview1_pagefinished(String _url) throws Exception{
_label_loading_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Fast dispatch for the one event handled directly; any other sub name returns SubNotFound,
 * leaving the call to BA's reflective lookup through htSubs.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Storing the sender first lets the called sub read it through Sender.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Body is empty; the resumable subs receive finished jobs through their WaitFor calls.
 */
public void  _jobdone(caltara.medicalbook.httpjob _job) throws Exception{
}
}
