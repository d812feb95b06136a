/*
 * Runs the support-request page: it loads the "Tro_giup" layout into the page root, shows a random
 * six-character captcha and checks the form when the send button is pressed. Only after the
 * optional phone number, the non-empty request text and a matching captcha all pass does it start
 * ResumableSub_Send_Phan_hoi_To_Server. That sub reads device details and the current date and
 * time, sends everything in one HTTP GET and, when the job finishes, reports the outcome with a
 * toast. On success it clears the fields and shows a new captcha. The back button switches to
 * "MainPage".
 */
package caltara.medicalbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class tro_giup extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    /**
     * Static, so the sub lookup table loaded from this class is built by the first instance and
     * reused by every later one.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    /**
     * Creates this instance's BA only once, then runs the class_globals sub, either directly
     * through reflection in shell mode or through raiseEvent2, so every view wrapper exists before
     * the page is created.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "caltara.medicalbook.tro_giup");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", caltara.medicalbook.tro_giup.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Sets the sender first so that Sender works inside the called sub, then dispatches by name;
     * B4XPAGE_CREATED is the only name matched here, and any other name returns SubNotFound.
     */
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
            return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
        return BA.SubDelegator.SubNotFound;
    }
	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper pageView = null;
	public anywheresoftware.b4a.objects.B4XViewWrapper.XUI xui = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _txt_so_dien_thoai = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _txt_noi_dung_ho_tro = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _txt_ma_bao_ve = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label_captcha = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btn_gui_phan_hoi = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btn_quay_ve = null;
	public anywheresoftware.b4a.phone.Phone _phone = null;
	/**
	 * Set from the current date just before sending and placed, unencoded, into the date parameter
	 * of the request.
	 */
	public String _ngay_kich_hoat = "";
	public String _gio_kich_hoat = "";
	public caltara.medicalbook.main _main = null;
	public caltara.medicalbook.starter _starter = null;
	public caltara.medicalbook.dbutils _dbutils = null;
	public caltara.medicalbook.b4xpages _b4xpages = null;
	public caltara.medicalbook.b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	/**
	 * The layout must load before _generatecaptcha, because that method writes into
	 * _label_captcha, which the layout fills.
	 */
	public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root) throws Exception{
pageView = _root;
_root.LoadLayout("Tro_giup",ba);
_generatecaptcha(6);
return "";
}
/**
 * Checks run in a fixed order and stop at the first failure with a toast and a focus change, so
 * only one problem is reported per press.
 */
public String  _btn_gui_phan_hoi_click() throws Exception{
// the phone number is optional, it is only validated when filled in
if ((_txt_so_dien_thoai.getText()).equals("") == false) { 
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txt_so_dien_thoai.getText())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Số điện thoại phải là dạng 'Số'"),anywheresoftware.b4a.keywords.Common.False);
_txt_so_dien_thoai.setText(BA.ObjectToCharSequence(""));
_txt_so_dien_thoai.RequestFocus();
return "";
 }else if(_txt_so_dien_thoai.getText().length()<10) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Số điện thoại bạn nhập chưa đúng!"),anywheresoftware.b4a.keywords.Common.False);
_txt_so_dien_thoai.RequestFocus();
return "";
 };
 };
if ((_txt_noi_dung_ho_tro.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bạn chưa nhập nội dung cần hỗ trợ"),anywheresoftware.b4a.keywords.Common.False);
_txt_noi_dung_ho_tro.RequestFocus();
 }else if((_txt_ma_bao_ve.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bạn chưa nhập mã bảo vệ"),anywheresoftware.b4a.keywords.Common.False);
_generatecaptcha(6);
_txt_ma_bao_ve.RequestFocus();
 }else if(_txt_ma_bao_ve.getText().equals(_label_captcha.getText())==false) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Mã bảo vệ bạn nhập chưa đúng"+anywheresoftware.b4a.keywords.Common.CRLF+" Vui lòng nhập lại chính xác mã bảo vệ mới!"),anywheresoftware.b4a.keywords.Common.False);
_generatecaptcha(6);
_txt_ma_bao_ve.setText(BA.ObjectToCharSequence(""));
_txt_ma_bao_ve.RequestFocus();
 }else {
try {
// Only the part before the first WaitFor runs here. The success toast and the field reset come
// with the server's answer.
_send_phan_hoi_to_server();
 } 
       catch (Exception e49) {
			ba.setLastException(e49);
anywheresoftware.b4a.keywords.Common.LogImpl("77929897",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return "";
}
public String  _btn_quay_ve_click() throws Exception{
caltara.medicalbook.b4xpages._showpage(ba,"MainPage");
return "";
}
/**
 * Gives every field a fresh wrapper and empty strings; innerInitialize runs this during
 * initialization.
 */
public String  _class_globals() throws Exception{
pageView = new anywheresoftware.b4a.objects.B4XViewWrapper();
xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_txt_so_dien_thoai = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt_noi_dung_ho_tro = new anywheresoftware.b4a.objects.EditTextWrapper();
_txt_ma_bao_ve = new anywheresoftware.b4a.objects.EditTextWrapper();
_label_captcha = new anywheresoftware.b4a.objects.LabelWrapper();
_btn_gui_phan_hoi = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn_quay_ve = new anywheresoftware.b4a.objects.ButtonWrapper();
_phone = new anywheresoftware.b4a.phone.Phone();
_ngay_kich_hoat = "";
_gio_kich_hoat = "";
return "";
}
/**
 * Draws codes until the string reaches _length and rejects codes outside the allowed ranges, so
 * the loop runs more times than _length. Each kept character is appended and the label is
 * rewritten, so after the loop the label equals the returned text.
 */
public String  _generatecaptcha(int _length) throws Exception{
String _textcaptcha = "";
int _i = 0;
while (_textcaptcha.length()<_length) {
// Rnd excludes its upper bound, so codes 48 to 122 are drawn; codes 58-64, 91-96 and 113-122 are
// discarded.
_i = anywheresoftware.b4a.keywords.Common.Rnd(48,123);
// keep only digits, upper case letters and lower case letters up to 'p'
if ((_i>=48 && _i<=57) || (_i>=65 && _i<=90) || (_i>=97 && _i<=112)) { 
_textcaptcha = _textcaptcha+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i));
_label_captcha.setText(BA.ObjectToCharSequence(_textcaptcha));
 };
 }
;
return _textcaptcha;
}
public Object _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public void _send_phan_hoi_to_server() throws Exception{
ResumableSub_Send_Phan_hoi_To_Server rsub = new ResumableSub_Send_Phan_hoi_To_Server(this);
rsub.resume(ba, null);
}
public void _jobdone(httpjob _j) throws Exception{
}

// sends the support request to the spreadsheet script and waits for JobDone
public static class ResumableSub_Send_Phan_hoi_To_Server extends BA.ResumableSub {
/**
 * Values the sub needs after a WaitFor are kept as fields, because the method returns and is later
 * re-entered by resume.
 */
String _manu = "";
String _modl = "";
String _prod = "";
String _thong_tin_dien_thoai = "";
String _serialno = "";
httpjob _k = null;
caltara.medicalbook.tro_giup parent;

public ResumableSub_Send_Phan_hoi_To_Server(caltara.medicalbook.tro_giup parent) {
this.parent = parent;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_manu = parent._phone.getManufacturer();
_modl = parent._phone.getModel();
_prod = parent._phone.getProduct();
// The three device strings are joined with hyphens, as in "maker-model-product", and URL-encoded
// later.
_thong_tin_dien_thoai = _manu+"-"+_modl+"-"+_prod;
_serialno = parent._phone.GetSettings("android_id");
parent._ngay_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
parent._gio_kich_hoat = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
break;

case 1:
this.state = 10;
// From here until state 10, any exception leads to state 9, which shows the failure toast and logs
// the error.
this.catchState = 9;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 9;
_k = new httpjob();
_k._initialize(ba,"",parent);
// The device name, phone number and request text are URL-encoded; the date, time and android_id
// values are added as they are.
_k._download("https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?ID=YOUR_SCRIPT_ID&SH=Sheet1&func=Create&stt==row()-1&date='"+parent._ngay_kich_hoat+"&time='"+parent._gio_kich_hoat+"&phone_name="+java.net.URLEncoder.encode(_thong_tin_dien_thoai,"UTF-8")+"&phone_serial="+_serialno+"&phone='"+java.net.URLEncoder.encode(parent._txt_so_dien_thoai.getText(),"UTF-8")+"&noi_dung='"+java.net.URLEncoder.encode(parent._txt_noi_dung_ho_tro.getText(),"UTF-8"));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _k);
// Saved before returning, so the next resume, called when jobdone arrives, starts at state 11.
this.state = 11;
return;

case 4:
this.state = 7;
// Either branch ends in state 7, so the job is released after both success and failure.
if (_k._success) { 
this.state = 6;
}
else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Gửi phản hồi thất bại!"+"\n"+" Vui lòng kiểm tra đường truyền Internet của bạn!"),false);
}
break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Gửi phản hồi thành công!"+anywheresoftware.b4a.keywords.Common.CRLF+" Chúc bạn có một ngày làm việc thuận lợi!"),anywheresoftware.b4a.keywords.Common.False);
parent._txt_so_dien_thoai.setText(BA.ObjectToCharSequence(""));
parent._txt_noi_dung_ho_tro.setText(BA.ObjectToCharSequence(""));
parent._txt_ma_bao_ve.setText(BA.ObjectToCharSequence(""));
parent._generatecaptcha(6);
break;

case 7:
this.state = 10;
// Releasing the job frees its resources after the outcome is shown.
_k._release();
break;

case 9:
this.state = 10;
// catchState is reset to 0 so that an exception after this point is rethrown instead of looping
// back here.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Gửi phản hồi thất bại!"+"\n"+" Vui lòng kiểm tra đường truyền Internet của bạn!"),false);
anywheresoftware.b4a.keywords.Common.LogImpl("77995425",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
break;

case 10:
this.state = -1;
this.catchState = 0;
break;

case 11:
this.state = 4;
// WaitFor delivers the finished job as the first result element; it replaces _k before its success
// flag is read in state 4.
_k = (httpjob) result[0];
break;

default:
break;
}
}
} 
catch (Exception e0) {
if (this.catchState == 0)
    throw e0;
else {
    // Sets the state to the handler and records the exception so that LastException can report it
    // in state 9.
    this.state = this.catchState;
    ba.setLastException(e0);
}
}
}
}
}
}
