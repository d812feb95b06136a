/*
 * Shows a single B4XPages page that loads a Google Drive viewer URL into a WebView once a
 * connectivity probe succeeds. It also keeps a favourites list in a text file on external storage
 * and locks the page behind a 13-character activation code. Activation checks the typed code
 * against two lists that network subs download into the text fields _txt_key_check and
 * _txt_key_actived. It then stores a device-bound key in the Ban_quyen table through
 * starter._sqlcipher and posts records to Google Apps Script endpoints. Each network step is a
 * ResumableSub state machine that returns at WaitFor("jobdone") and resumes later on the page's
 * BA, and _link_sach_view1 and _ten_sach_convert are read by the viewer, favourite and activation
 * paths, so they need values before those run.
 */
package caltara.medicalbook;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the BA can offer events to callSub by name before looking the method
 * up in its reflected table.
 */
public class sach_view3 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so loadHtSubs scans this class only once per process and later instances pass the
     * already filled map straight into their new BA.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only on the first call, so calling _initialize again keeps the same BA but
     * still reruns class_globals and resets every field to its starting value.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "caltara.medicalbook.sach_view3");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked directly through reflection; otherwise it is
        // raised as an event, which finds the method through htSubs.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", caltara.medicalbook.sach_view3.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_tieu_de = null;
public String _ten_sach_convert = "";
public String _link_sach_view1 = "";
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_loading_view = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_yeu_thich = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_quay_ve = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Date and time strings stamped by the send subs just before they build their request URLs; each
 * later send overwrites them.
 */
public String _ngay_kich_hoat = "";
public String _gio_kich_hoat = "";
/**
 * Holds 0 or 1 to mirror whether _ten_sach_convert is currently in the favourites file;
 * _btn_yeu_thich_click reads it to choose between adding and removing, and only changes it after a
 * file write succeeds.
 */
public int _check_click = 0;
public anywheresoftware.b4a.objects.sqlcipher.SQLCipher _database = null;
public String _supportphone = "";
/**
 * Shared by the click handler and _load_data; each query replaces the cursor held here.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _v_sqlcursor = null;
public int _v_totalrecords = 0;
public int _counter = 0;
/**
 * No method in this class enables it; every call here sets it to False when the page unlocks.
 */
public anywheresoftware.b4a.objects.Timer _protecttimer = null;
/**
 * Holds the raw text of the downloaded code list; activation treats a code as valid if it occurs
 * anywhere in this text.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _txt_key_check = null;
/**
 * Holds the raw text of the downloaded activated-key list; every membership test on it uses
 * String.contains.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _txt_key_actived = null;
public anywheresoftware.b4a.objects.LabelWrapper _labe_protect = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_ma_kich_hoat = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_kich_hoat = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_link_affilate = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview_affilate = null;
/**
 * Response body of the affiliate request, loaded into _webview_affilate by _open_link_affilate.
 */
public String _link_affilate_run = "";
public caltara.medicalbook.main _main = null;
public caltara.medicalbook.starter _starter = null;
public caltara.medicalbook.dbutils _dbutils = null;
public caltara.medicalbook.b4xpages _b4xpages = null;
public caltara.medicalbook.b4xcollections _b4xcollections = null;
public caltara.medicalbook.httputils2service _httputils2service = null;
/**
 * The layout is loaded first because CheckConnected touches _label_loading_view, _label_tieu_de
 * and _webview1 before its first WaitFor. The connectivity check is not awaited: _checkconnected
 * returns at that WaitFor, and the window flag is set right after.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_root = _root1;
_root.LoadLayout("Sach_view3",ba);
// Only the part of CheckConnected that runs before its WaitFor is inside this try; a failure there
// is logged and page setup continues to the window flag.
try {
_checkconnected();
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("75963783",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// Reflection walks from the activity to its Window object so that setFlags can be called on it.
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = _reflector.GetActivity(ba);
_reflector.Target = _reflector.RunMethod("getWindow");
// FLAG_SECURE blocks screenshots of the book page
_reflector.RunMethod3("setFlags",BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_SECURE),"java.lang.int",BA.NumberToString(android.view.WindowManager.LayoutParams.FLAG_SECURE),"java.lang.int");
return "";
}
/**
 * Decides activation from String.contains tests on the two downloaded lists plus a local Ban_quyen
 * lookup by _link_sach_view1. Each path that shows the success box also stops _protecttimer and
 * hides _labe_protect, the code field and the button; error paths show a message and clear the
 * field. The device is identified by "manufacturer-model-product" plus the android_id setting, so
 * the same code gives a different full key on another phone or for another link.
 */
public String  _btn_kich_hoat_click() throws Exception{
String _manu = "";
String _android_id = "";
String _key_ban_quyen = "";
// Empty input only shows a toast and refocuses the field; nothing is queried.
if ((_txt_ma_kich_hoat.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("B\u1ea1n ch\u01b0a nh\u1eadp m\u00e3 k\u00edch ho\u1ea1t!"),anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.RequestFocus();
 }else if (_txt_ma_kich_hoat.getText().length()==13 && _txt_key_check.getText().contains(_txt_ma_kich_hoat.getText())) { 
_manu = _phone.getManufacturer()+"-"+_phone.getModel()+"-"+_phone.getProduct();
_android_id = _phone.GetSettings("android_id");
// Example: code "ABCDEFGHIJKLM", link "f1", device "Maker-M1-P1" and id "a9" give
// "ABCDEFGHIJKLM_f1_Maker-M1-P1_a9"; _insert_data and _send_key_kich_hoat build the same string in
// the same order.
_key_ban_quyen = _txt_ma_kich_hoat.getText()+"_"+_link_sach_view1+"_"+_manu+"_"+_android_id;
// Taken when both the device string and the android_id already occur somewhere in the activated
// list.
if (_txt_key_actived.getText().contains(_manu) && _txt_key_actived.getText().contains(_android_id)) { 
// The full key is already listed, so this device already activated this code for this link: the
// page unlocks without sending anything, and the local row is only recreated when it is missing.
if (_txt_key_actived.getText().contains(_key_ban_quyen)) { 
_v_sqlcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",new String[]{_link_sach_view1}));
if (_v_sqlcursor.getRowCount()==0) { 
_insert_data();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_protecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_protecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else if (_txt_key_actived.getText().contains(_txt_ma_kich_hoat.getText())==anywheresoftware.b4a.keywords.Common.False) { 
_v_sqlcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",new String[]{_link_sach_view1}));
// When a Ban_quyen row already exists for this link, this branch shows nothing and leaves the page
// as it is.
if (_v_sqlcursor.getRowCount()==0) { 
// Order matters: both send subs read _txt_ma_kich_hoat synchronously before their first WaitFor,
// and _insert_data clears that field, so the insert must come last. The uploads are still in
// flight when the local row is written and the success box appears.
_send_key_kich_hoat();
_send_thong_ke_dat();
_insert_data();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_protecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(("M\u00e3 k\u00edch ho\u1ea1t n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng, vui l\u00f2ng d\u00f9ng m\u00e3 k\u00edch ho\u1ea1t kh\u00e1c")),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
 };
 }else if (_txt_key_actived.getText().contains(_txt_ma_kich_hoat.getText())==anywheresoftware.b4a.keywords.Common.False) { 
_v_sqlcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",new String[]{_link_sach_view1}));
if (_v_sqlcursor.getRowCount()==0) { 
_send_key_kich_hoat();
_send_thong_ke_dat();
_insert_data();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("K\u00cdCH HO\u1ea0T TH\u00c0NH C\u00d4NG!"),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_protecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(("M\u00e3 k\u00edch ho\u1ea1t n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng, vui l\u00f2ng d\u00f9ng m\u00e3 k\u00edch ho\u1ea1t kh\u00e1c")),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("M\u00e3 k\u00edch ho\u1ea1t kh\u00f4ng t\u1ed3n t\u1ea1i. Vui l\u00f2ng nh\u1eadp m\u00e3 k\u00edch ho\u1ea1t kh\u00e1c"),BA.ObjectToCharSequence("TH\u00d4NG B\u00c1O"),ba);
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
_txt_ma_kich_hoat.RequestFocus();
 };
return "";
}
/**
 * Clears _link_sach_view1 before returning to MainPage, so any later read sees an empty string
 * until it is set again.
 */
public String  _btn_quay_ve_click() throws Exception{
_link_sach_view1 = "";
b4xpages._showpage(ba,"MainPage");
return "";
}
/**
 * Toggles _ten_sach_convert in Sach_yeu_thich.txt on external storage, which holds one name per
 * line with a trailing newline, and swaps the button background between heart.png and
 * heart_trang.png. _check_click chooses the direction, so it has to match the file, and
 * _check_yeu_thich sets it that way.
 */
public String  _btn_yeu_thich_click() throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _set_bg_bt = null;
if (_check_click==0) { 
// CheckAndRequest does not block; the file access below does not wait for the user's answer.
starter._runtimepermissions.CheckAndRequest(ba,"android.permission.WRITE_EXTERNAL_STORAGE");
// A missing file is created holding just this name and a newline.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")==anywheresoftware.b4a.keywords.Common.False) { 
try {
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt",_ten_sach_convert+"\n");
_set_bg_bt = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_set_bg_bt.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.png").getObject());
_btn_yeu_thich.setBackground(_set_bg_bt.getObject());
_check_click = 1;
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("77077902",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 }else {
// Prefixing the content with "\n" lets the first line match the same "\n"+name+"\n" pattern as
// later lines. Example: content "A\nB\n" and name "B" give "\nA\nB\n", which contains "\nB\n", so
// nothing is written and _check_click stays 0.
if (("\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")).contains("\n"+_ten_sach_convert+"\n")==anywheresoftware.b4a.keywords.Common.False) { 
try {
// Appends by rewriting the whole file as the old content plus the name and a newline.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt",anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")+_ten_sach_convert+"\n");
_set_bg_bt = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_set_bg_bt.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.png").getObject());
_btn_yeu_thich.setBackground(_set_bg_bt.getObject());
_check_click = 1;
 } 
       catch (Exception e34) {
			ba.setLastException(e34);
anywheresoftware.b4a.keywords.Common.LogImpl("77077915",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
 };
 }else {
starter._runtimepermissions.CheckAndRequest(ba,"android.permission.WRITE_EXTERNAL_STORAGE");
// When the file does not exist, removal is skipped and _check_click and the icon stay unchanged.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")) { 
try {
// remove the book's own line from the list
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt",("\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")).replace("\n"+_ten_sach_convert+"\n","\n").substring(1));
_set_bg_bt = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_set_bg_bt.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart_trang.png").getObject());
_btn_yeu_thich.setBackground(_set_bg_bt.getObject());
_check_click = 0;
 } 
       catch (Exception e45) {
			ba.setLastException(e45);
anywheresoftware.b4a.keywords.Common.LogImpl("77077943",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
 };
return "";
}
/**
 * Starts the affiliate fetch and returns as soon as the HTTP job is waiting; callers get no
 * completion signal.
 */
public void  _check_link_affilate() throws Exception{
ResumableSub_Check_link_affilate rsub = new ResumableSub_Check_link_affilate(this);
rsub.resume(ba, null);
}
/**
 * Requests ReadRecord with stt=1 from the affiliate sheet, stores the response body in
 * _txt_link_affilate and _link_affilate_run, and then loads it in _webview_affilate. A failed
 * download skips straight to releasing the job, and an exception while opening the link is logged
 * instead of propagating.
 */
public static class ResumableSub_Check_link_affilate extends BA.ResumableSub {
public ResumableSub_Check_link_affilate(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
httpjob _k = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // state picks the next block to run; a block that calls WaitFor returns, and the framework
    // calls resume again with the finished job in result[0], continuing at the state stored before
    // returning.
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_k = new httpjob();
_k._initialize(ba,"",parent);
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
// On failure state stays 10, so the job is released and the sub ends without touching any view.
if (_k._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._txt_link_affilate.setText(BA.ObjectToCharSequence(_k._getstring()));
parent._link_affilate_run = _k._getstring();
break;

case 4:
// catchState 8 is set before opening the link, so an exception there lands in the logging block
// instead of escaping resume.
this.state = 9;
this.catchState = 8;
this.state = 6;
break;

case 6:
this.state = 9;
this.catchState = 8;
parent._open_link_affilate();
break;

case 8:
this.state = 9;
// Clearing catchState means any exception after the logging step is rethrown by the catch below.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("76815757",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
break;

case 9:
this.state = 10;
this.catchState = 0;
break;

case 10:
this.state = -1;
_k._release();
break;

            }
        } catch (Exception e) {
            // With catchState 0 no handler is active and the exception leaves resume; otherwise
            // the loop jumps to the handler state with the exception recorded for LastException.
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
 * Sets the favourite icon and _check_click from the file: heart_trang.png and 0 when the file is
 * missing or lacks the name, heart.png and 1 when "\n"+name+"\n" is found in "\n"+content. It uses
 * the same matching rule as _btn_yeu_thich_click, so both agree on what counts as listed.
 */
public String  _check_yeu_thich() throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _set_bg_bt = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")==anywheresoftware.b4a.keywords.Common.False) { 
_set_bg_bt = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_set_bg_bt.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart_trang.png").getObject());
_btn_yeu_thich.setBackground(_set_bg_bt.getObject());
_check_click = 0;
 }else {
if (("\n"+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Sach_yeu_thich.txt")).contains("\n"+_ten_sach_convert+"\n")==anywheresoftware.b4a.keywords.Common.False) { 
_set_bg_bt = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_set_bg_bt.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart_trang.png").getObject());
_btn_yeu_thich.setBackground(_set_bg_bt.getObject());
_check_click = 0;
 }else {
_set_bg_bt = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_set_bg_bt.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.png").getObject());
_btn_yeu_thich.setBackground(_set_bg_bt.getObject());
_check_click = 1;
 };
 };
return "";
}
/**
 * Returns a ResumableSubWrapper so a caller can Wait For the outcome: True after a successful
 * probe and False after a failed one. _b4xpage_created does not wait on it.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkconnected() throws Exception{
ResumableSub_CheckConnected rsub = new ResumableSub_CheckConnected(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Unlike the other subs it has no try/catch, so an exception after resuming is not handled inside
 * this sub.
 */
public static class ResumableSub_CheckConnected extends BA.ResumableSub {
public ResumableSub_CheckConnected(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// reached the end without an explicit return value
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Shown while the document loads; _webview1_pagefinished hides it again.
parent._label_loading_view.setVisible(anywheresoftware.b4a.keywords.Common.True);
_j = new httpjob();
_j._initialize(ba,"",parent);
// A 2000 ms timeout keeps the probe short, so a slow or absent connection ends as a failed job and
// takes the toast branch.
_j._getrequest().setTimeout(2000);
// The response body is only logged; the success of the request is the signal that the network
// works.
_j._download("https://www.google.com");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
case 7:
this.state = 1;
_j = (httpjob) result[0];
break;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("76684682",_j._getstring(),0);
parent._label_tieu_de.setText(BA.ObjectToCharSequence(parent._ten_sach_convert));
// _link_sach_view1 fills the file segment of a Google Drive view URL, so it has to hold a Drive
// file id.
parent._webview1.LoadUrl("https://drive.google.com/file/d/"+parent._link_sach_view1+"/view?usp=sharing");
_j._release();
// The job is released just before, because the sub ends here with True.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 5:
this.state = 6;
// A failed probe only shows a toast and ends with False; no document is loaded.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("L\u1ed7i t\u1ea3i d\u1eef li\u1ec7u. Vui l\u00f2ng ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n Internet c\u1ee7a b\u1ea1n!"),anywheresoftware.b4a.keywords.Common.False);
_j._release();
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
/**
 * Fast path for the one event this class dispatches by name: B4XPAGE_CREATED goes straight to
 * _b4xpage_created with its root view, and any other name returns SubNotFound so the BA uses its
 * method table instead.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Resets every field, including _link_sach_view1 and _ten_sach_convert to empty strings and every
 * view to a fresh wrapper that the layout load later binds.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_label_tieu_de = new anywheresoftware.b4a.objects.LabelWrapper();
_ten_sach_convert = "";
_link_sach_view1 = "";
_webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
_label_loading_view = new anywheresoftware.b4a.objects.LabelWrapper();
_btn_yeu_thich = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn_quay_ve = new anywheresoftware.b4a.objects.ButtonWrapper();
_phone = new anywheresoftware.b4a.phone.Phone();
_ngay_kich_hoat = "";
_gio_kich_hoat = "";
_check_click = 0;
_database = new anywheresoftware.b4a.objects.sqlcipher.SQLCipher();
_supportphone = "0900000000";
_v_sqlcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_v_totalrecords = 0;
_counter = 0;
_protecttimer = new anywheresoftware.b4a.objects.Timer();
_txt_key_check = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt_key_actived = new anywheresoftware.b4a.objects.EditTextWrapper();
_labe_protect = new anywheresoftware.b4a.objects.LabelWrapper();
_txt_ma_kich_hoat = new anywheresoftware.b4a.objects.EditTextWrapper();
_btn_kich_hoat = new anywheresoftware.b4a.objects.ButtonWrapper();
_txt_link_affilate = new anywheresoftware.b4a.objects.EditTextWrapper();
_webview_affilate = new anywheresoftware.b4a.objects.WebViewWrapper();
_link_affilate_run = "";
return "";
}
/**
 * Returns the instance itself, so creation and initialization can be chained.
 */
public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }
/**
 * Stores this device's activation in Ban_quyen and then reruns _load_data so the lock state
 * follows what was stored. The manufacturer-model-product string goes into Name_phone and the
 * android_id into Serial_phone. A failed insert is only logged and leaves the typed code in the
 * field, and _load_data runs either way.
 */
public String  _insert_data() throws Exception{
String _serial_phone = "";
String _android_id = "";
String _key_ban_quyen = "";
_serial_phone = _phone.getManufacturer()+"-"+_phone.getModel()+"-"+_phone.getProduct();
_android_id = _phone.GetSettings("android_id");
_key_ban_quyen = _txt_ma_kich_hoat.getText()+"_"+_link_sach_view1+"_"+_serial_phone+"_"+_android_id;
try {
starter._sqlcipher.ExecNonQuery2("INSERT INTO Ban_quyen (Key_ban_quyen,Name_phone,Serial_phone,Link_view) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_key_ban_quyen),(Object)(_serial_phone),(Object)(_android_id),(Object)(_link_sach_view1)}));
_txt_ma_kich_hoat.setText(BA.ObjectToCharSequence(""));
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
anywheresoftware.b4a.keywords.Common.LogImpl("76422552",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),(int) (0));
 };
try {
_load_data();
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("76422559",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),(int) (0));
 };
return "";
}
public void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Starts a refresh of the activated-key list and returns once the download is waiting.
 */
public void  _key_actived() throws Exception{
ResumableSub_Key_Actived rsub = new ResumableSub_Key_Actived(this);
rsub.resume(ba, null);
}
/**
 * Fetches every row of the activated-keys sheet and puts the response text into _txt_key_actived.
 * A failed job leaves the old text in place, and exceptions are logged through catchState 9.
 */
public static class ResumableSub_Key_Actived extends BA.ResumableSub {
public ResumableSub_Key_Actived(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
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
this.state = 10;
this.catchState = 9;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 9;
_k = new httpjob();
_k._initialize(ba,"",parent);
_k._download("https://script.google.com/macros/s/SCRIPT_ID_ACTIVATED_KEYS/exec?ID=SCRIPT_ID_ACTIVATED_KEYS&SH=Sheet1&func=ReadAll");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_k));
this.state = 11;
return;
case 11:
this.state = 4;
_k = (httpjob) result[0];
break;

case 4:
this.state = 7;
if (_k._success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._txt_key_actived.setText(BA.ObjectToCharSequence(""));
parent._txt_key_actived.setText(BA.ObjectToCharSequence(_k._getstring()));
break;

case 7:
this.state = 10;
_k._release();
break;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("76225934",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),(int) (0));
break;

case 10:
this.state = -1;
this.catchState = 0;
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
 * Starts a download of the full code list into _txt_key_check and returns once the job is waiting.
 */
public void  _key_check() throws Exception{
ResumableSub_Key_Check rsub = new ResumableSub_Key_Check(this);
rsub.resume(ba, null);
}
/**
 * On success the whole response body replaces the text of _txt_key_check, on failure the old text
 * stays, and any exception is logged through catchState 9.
 */
public static class ResumableSub_Key_Check extends BA.ResumableSub {
public ResumableSub_Key_Check(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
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
_j._initialize(ba,"",parent);
_j._download("https://script.google.com/macros/s/SCRIPT_ID_KEYS/exec?ID=SCRIPT_ID_KEYS&SH=Sheet1&func=ReadAll");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 11;
return;
case 11:
this.state = 4;
_j = (httpjob) result[0];
break;

case 4:
this.state = 7;
if (_j._success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._txt_key_check.setText(BA.ObjectToCharSequence(_j._getstring()));
break;

case 7:
this.state = 10;
_j._release();
break;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("76160397",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),(int) (0));
break;

case 10:
this.state = -1;
this.catchState = 0;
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
 * Re-evaluates the lock for _link_sach_view1 from local Ban_quyen rows: a row unlocks the page
 * when the first 13 characters of its key occur in _txt_key_check and the full key occurs in
 * _txt_key_actived. Each row overwrites the visibility of the protect label, code field and
 * button, so the last row checked decides what stays visible. With no rows nothing changes.
 */
public String  _load_data() throws Exception{
int _sld = 0;
String _stt = "";
String _key_ban_quyen = "";
String _name_phone = "";
String _serial_phone = "";
String _link_view = "";
String _ketquaso = "";
_v_sqlcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._sqlcipher.ExecQuery2("SELECT * FROM Ban_quyen WHERE Link_view=?",new String[]{_link_sach_view1}));
if (_v_sqlcursor.getRowCount()!=0) { 
{
final int step6 = 1;
// The loop runs from 0 to rowCount-1 inclusive; for 3 rows limit6 is 2, and positions 0, 1 and 2
// are read.
final int limit6 = (int) (_v_sqlcursor.getRowCount()-1);
_sld = (int) (0) ;
for (;(step6 > 0 && _sld <= limit6) || (step6 < 0 && _sld >= limit6) ;_sld = ((int)(0 + _sld + step6))  ) {
_v_sqlcursor.setPosition(_sld);
_stt = _v_sqlcursor.GetString("Stt");
_key_ban_quyen = _v_sqlcursor.GetString("Key_ban_quyen");
_name_phone = _v_sqlcursor.GetString("Name_phone");
_serial_phone = _v_sqlcursor.GetString("Serial_phone");
_link_view = _v_sqlcursor.GetString("Link_view");
// the first 13 characters of the stored key are the activation code
_ketquaso = _key_ban_quyen.substring((int) (0),(int) (13));
// Both lists have to be downloaded already; with an empty field the contains test fails for any
// non-empty key, and the protect UI is shown.
if (_txt_key_check.getText().contains(_ketquaso) && _txt_key_actived.getText().contains(_key_ban_quyen)) { 
_protecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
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
 * Loads whatever _link_affilate_run holds; Check_link_affilate sets it before calling this.
 */
public String  _open_link_affilate() throws Exception{
_webview_affilate.LoadUrl(_link_affilate_run);
return "";
}
/**
 * Starts the activation upload and returns once its HTTP job is waiting.
 */
public void  _send_key_kich_hoat() throws Exception{
ResumableSub_Send_Key_Kich_hoat rsub = new ResumableSub_Send_Key_Kich_hoat(this);
rsub.resume(ba, null);
}
/**
 * Sends a Create request to the activated-keys sheet carrying the typed code, the full key, the
 * date, the time, the device string, the android_id and _ten_sach_convert in the query string.
 * Success and failure both just release the job, and exceptions are logged through catchState 9.
 */
public static class ResumableSub_Send_Key_Kich_hoat extends BA.ResumableSub {
public ResumableSub_Send_Key_Kich_hoat(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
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
_manu = parent._phone.getManufacturer();
_modl = parent._phone.getModel();
_prod = parent._phone.getProduct();
_thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
_serialno = "";
_serialno = parent._phone.GetSettings("android_id");
// Stored on the page rather than locally, so the last send to run leaves its timestamp in
// _ngay_kich_hoat and _gio_kich_hoat; the date is DateTime.Date's output followed by "/" and the
// year number.
parent._ngay_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
parent._gio_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_ma_kich_hoat_real = "";
// Built in the same order as the key in the click handler and _insert_data, so the remote key_full
// matches the stored Key_ban_quyen.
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
_k._initialize(ba,"",parent);
_k._download(("https://script.google.com/macros/s/SCRIPT_ID_ACTIVATED_KEYS/exec?ID=SCRIPT_ID_ACTIVATED_KEYS&SH=Sheet1&func=Create&stt==row()-1&key='"+parent._txt_ma_kich_hoat.getText()+"&key_full='"+_ma_kich_hoat_real+"&date='"+parent._ngay_kich_hoat+"&time='"+parent._gio_kich_hoat+"&phone_name="+_thong_tin_dien_thoai+"&phone_serial="+_serialno+"&ten_sach="+parent._ten_sach_convert+""));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_k));
this.state = 11;
return;
case 11:
this.state = 4;
_k = (httpjob) result[0];
break;

case 4:
this.state = 7;
// Success and failure both lead to state 7, so the response is not used beyond releasing the job.
if (_k._success) { 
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
anywheresoftware.b4a.keywords.Common.LogImpl("76619168",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),(int) (0));
break;

case 10:
this.state = -1;
this.catchState = 0;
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
 * Starts the statistics upload and returns once its job is waiting.
 */
public void  _send_thong_ke() throws Exception{
ResumableSub_Send_Thong_ke rsub = new ResumableSub_Send_Thong_ke(this);
rsub.resume(ba, null);
}
/**
 * Posts a statistics record without any code: date, time, device string and android_id, with the
 * device string and _ten_sach_convert URL-encoded as UTF-8.
 */
public static class ResumableSub_Send_Thong_ke extends BA.ResumableSub {
public ResumableSub_Send_Thong_ke(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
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
_manu = parent._phone.getManufacturer();
_modl = parent._phone.getModel();
_prod = parent._phone.getProduct();
_thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
_serialno = parent._phone.GetSettings("android_id");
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
_k._initialize(ba,"",parent);
// URLEncoder turns spaces into "+", so "Maker-Model X-P1" is sent as "Maker-Model+X-P1".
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
if (_k._success) { 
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
anywheresoftware.b4a.keywords.Common.LogImpl("76488094",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
break;

case 10:
this.state = -1;
this.catchState = 0;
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
 * Starts the activation statistics upload and returns once its job is waiting.
 */
public void  _send_thong_ke_dat() throws Exception{
ResumableSub_Send_Thong_ke_Dat rsub = new ResumableSub_Send_Thong_ke_Dat(this);
rsub.resume(ba, null);
}
/**
 * Posts one activation statistics row with the typed code, date, time, device string, android_id
 * and _ten_sach_convert; like the other senders it ignores the response body and logs exceptions.
 */
public static class ResumableSub_Send_Thong_ke_Dat extends BA.ResumableSub {
public ResumableSub_Send_Thong_ke_Dat(caltara.medicalbook.sach_view3 parent) {
this.parent = parent;
}
caltara.medicalbook.sach_view3 parent;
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
_manu = parent._phone.getManufacturer();
_modl = parent._phone.getModel();
_prod = parent._phone.getProduct();
_thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
_serialno = parent._phone.GetSettings("android_id");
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
_k._initialize(ba,"",parent);
// _txt_ma_kich_hoat is read here, before the first WaitFor, so the code sent is the one typed when
// the click handler called this.
_k._download("https://script.google.com/macros/s/SCRIPT_ID_STATS_ACTIVATION/exec?ID=SCRIPT_ID_STATS_ACTIVATION&SH=Sheet1&func=Create&stt==row()-1&key='"+parent._txt_ma_kich_hoat.getText()+"&date='"+parent._ngay_kich_hoat+"&time='"+parent._gio_kich_hoat+"&phone_name="+_thong_tin_dien_thoai+"&phone_serial="+_serialno+"&ten_sach="+parent._ten_sach_convert);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
this.state = 11;
return;
case 11:
this.state = 4;
_k = (httpjob) result[0];
break;

case 4:
this.state = 7;
if (_k._success) { 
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
anywheresoftware.b4a.keywords.Common.LogImpl("76553630",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
break;

case 10:
this.state = -1;
this.catchState = 0;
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
 * Hides the code field, the activation button and the protect label and disables _protecttimer; it
 * enables no timer.
 */
public String  _start_timer() throws Exception{
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.False);
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_protecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Shows the protect label, code field and activation button on every call, without checking any
 * stored activation.
 */
public String  _timer1_tick() throws Exception{
_labe_protect.setVisible(anywheresoftware.b4a.keywords.Common.True);
_txt_ma_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_kich_hoat.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * When the field's text becomes empty, a fresh download of the activated list starts; changes to
 * non-empty text are ignored.
 */
public String  _txt_key_actived_textchanged(String _old,String _new) throws Exception{
if ((_txt_key_actived.getText()).equals("")) { 
_key_actived();
 };
return "";
}
/**
 * Hides the loading label that CheckConnected showed; it runs when any URL loaded in _webview1
 * finishes.
 */
public String  _webview1_pagefinished(String _url) throws Exception{
_label_loading_view.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
}
