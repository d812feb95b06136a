/*
 * Builds a favourite-books page. It reads book titles line by line from Sach_yeu_thich.txt in
 * external storage and looks each one up in the Danh_muc_sach table of starter's shared SQLCipher
 * database. For each matching row it adds one layout panel to a custom list view. Tapping an item
 * copies that item's title and link into the sach_view3 page. The open button shows that page and
 * runs its setup calls, while the back button clears the link and returns to MainPage.
 * B4XPage_Created must run before Load_data, because it loads the page layout and registers
 * sach_view3.
 */
package caltara.medicalbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sach_yeu_thich extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	 /**
	  * The sub map is static, so it is filled by the first instance and reused by every later one.
	  */
	 private static HashMap<String, Method> htSubs;
	 public Common __c = null;
	 public B4XViewWrapper pageView = null;
	 public B4XViewWrapper.XUI xui = null;
	 public LabelWrapper _label_khong_du_lieu = null;
	 public customlistview _customlistview_sach_yeu_thich = null;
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
	 public ButtonWrapper _btn_mo_sach = null;
	 public ButtonWrapper _btn_quay_ve = null;
	 public SQL.CursorWrapper _v_sqlcursor = null;
	 public int _v_totalrecords = 0;
	 public int rowIndex = 0;
	 public sach_view3 _page_sach_view3 = null;
	 /**
	  * Display counter, raised once per title line read from the file, not once per database row.
	  */
	 public int _stt_tam = 0;
	 public main _main = null;
	 public starter starterService = null;
	 public dbutils _dbutils = null;
	 public b4xpages _b4xpages = null;
	 public b4xcollections _b4xcollections = null;
	 public httputils2service _httputils2service = null;

    /**
     * The BA is created only on the first call. In shell mode _class_globals is invoked by
     * reflection; otherwise it is raised as an event, and either path creates the views and the
     * sach_view3 instance.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "caltara.medicalbook.sach_yeu_thich");
           
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
		    this.getClass().getMethod("_class_globals", sach_yeu_thich.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Object _initialize(BA _ba) throws Exception{
 innerInitialize(_ba);
 return this;
}
// Resumable form of Load_data: it pauses once on Sleep(0) before scrolling the list.
public static class ResumableSub_Load_data extends BA.ResumableSub {
public ResumableSub_Load_data(caltara.medicalbook.sach_yeu_thich parent) {
this.parent = parent;
}
caltara.medicalbook.sach_yeu_thich parent;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _text_reader = null;
String _line = "";
int _pos = 0;
B4XViewWrapper _panel = null;
String _dia_chi_anh = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bm = null;
int step32;
int limit32;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//try
this.state = 14;
// catchState 13 makes any exception from states 3 to 17 jump to the catch block in case 13,
// including a missing Sach_yeu_thich.txt when OpenInput runs.
this.catchState = 13;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 13;
// Clearing the link first means that, until an item is tapped after this reload, the open button
// treats nothing as selected.
parent._page_sach_view3._link_sach_view1 = "";
parent._label_khong_du_lieu.setVisible(parent.__c.False);
parent._customlistview_sach_yeu_thich._clear();
_text_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_text_reader.Initialize(parent.__c.File.OpenInput(parent.__c.File.getDirRootExternal(),"Sach_yeu_thich.txt").getObject());
_line = _text_reader.ReadLine();
if (true) break;

case 4:
//do while
this.state = 11;
// A null line means end of file, which moves to state 11. Otherwise the line is processed in state
// 6.
while (_line!= null) {
this.state = 6;
if (true) break;
}
if (true) break;

case 6:
this.state = 7;
parent.__c.LogImpl("",_line,0);
// The title from the file is passed as a query parameter, not spliced into the SQL text.
parent._v_sqlcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), starter._sqlcipher.ExecQuery2("SELECT Stt,Ten_sach,Tac_gia,Nha_xuat_ban,Dia_chi_anh_bia,Link_view,Nhom_sach FROM Danh_muc_sach WHERE Ten_sach LIKE ? ORDER BY Ten_sach ASC", new String[]{"%"+_line+"%"}));
// Every row matched by one line shows the same number. For example, a first line matching 3 rows
// shows 1, 1, 1, and the second line's rows show 2.
parent._stt_tam = parent._stt_tam+1;
 if (true) break;

case 7:
//for
this.state = 10;
step32 = 1;
// With zero rows the limit is -1, so the loop body never runs and state 10 simply closes the
// cursor.
limit32 = parent._v_sqlcursor.getRowCount()-1;
_pos = 0;
this.state = 15;
if (true) break;

case 9:
this.state = 16;
parent._v_sqlcursor.setPosition(_pos);
_panel = parent.xui.CreatePanel(ba,"");
_panel.SetLayoutAnimated(100,0,0,parent.__c.PerXToCurrent(100,ba),parent.__c.PerYToCurrent(30,ba));
// LoadLayout rebinds the label and image fields to the views of this new panel, so the setText
// calls below write into this item only.
_panel.LoadLayout("item_Sach_yeu_thich",ba);
parent._label_stt_tam.setText(BA.ObjectToCharSequence(parent._stt_tam));
parent._label_stt_that.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Stt")));
parent._label_ten_sach.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Ten_sach")));
parent._label_tac_gia.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Tac_gia")));
parent._label_nha_xuat_ban.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Nha_xuat_ban")));
_dia_chi_anh = parent._v_sqlcursor.GetString("Dia_chi_anh_bia");
_bm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Loads the cover from the assets folder, scaled to fit within 200x160 dip with its aspect ratio
// kept.
_bm.InitializeResize(parent.__c.File.getDirAssets(),_dia_chi_anh,parent.__c.DipToCurrent(200),parent.__c.DipToCurrent(160),parent.__c.True);
parent._imageview1.SetBitmap(_bm.getObject());
parent._label_link_view.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Link_view")));
parent._customlistview_sach_yeu_thich._add(_panel,"");
 if (true) break;

case 10:
this.state = 4;
// Each line's cursor is closed before the next line is read and queried, so at most one cursor is
// open at a time.
parent._v_sqlcursor.Close();
_line = _text_reader.ReadLine();
 if (true) break;

case 11:
this.state = 14;
_text_reader.Close();
// Sleep(0) returns control to the message loop, and resume later re-enters at state 17. Scrolling
// and colouring therefore run after the added items have been laid out.
parent.__c.Sleep(ba,this,0);
this.state = 17;
return;
case 17:
this.state = 14;
parent._customlistview_sach_yeu_thich._scrolltoitem(parent._customlistview_sach_yeu_thich._getsize()-1);
parent._customlistview_color();
 if (true) break;

case 13:
this.state = 14;
this.catchState = 0;
// The reader and cursor are closed only if they were opened, since the failure may have happened
// before either existed.
if (_text_reader.IsInitialized()) _text_reader.Close();
if (parent._v_sqlcursor.IsInitialized()) parent._v_sqlcursor.Close();
parent._label_khong_du_lieu.setVisible(parent.__c.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Không có dữ liệu để hiển thị"),parent.__c.False);
parent.__c.LogImpl("",BA.ObjectToString(parent.__c.LastException(ba)),0);
 if (true) break;

case 14:
this.state = -1;
this.catchState = 0;
if (true) break;

case 15:
//for
this.state = 10;
if ((step32 > 0 && _pos <= limit32) || (step32 < 0 && _pos >= limit32)) this.state = 9;
if (true) break;

case 16:
this.state = 15;
_pos = _pos + step32 ;
if (true) break;
}
        } catch (Exception e) {
            // catchState 0 means the failing step was outside the try region, so the exception is
            // rethrown. Otherwise the exception is stored so that LastException in case 13 can log
            // it.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
}
}
}
public String  _class_globals() throws Exception{
pageView = new B4XViewWrapper();
xui = new B4XViewWrapper.XUI();
_label_khong_du_lieu = new anywheresoftware.b4a.objects.LabelWrapper();
_customlistview_sach_yeu_thich = new b4a.example3.customlistview();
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
_btn_mo_sach = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn_quay_ve = new anywheresoftware.b4a.objects.ButtonWrapper();
_v_sqlcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_v_totalrecords = 0;
rowIndex = 0;
_page_sach_view3 = new caltara.medicalbook.sach_view3();
_stt_tam = 0;
return "";
}
public String  _customlistview_color() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
{
final int step2 = 1;
// Every row is recoloured. This lets the item click handler clear any earlier purple highlight
// before it sets a new one.
final int limit2 = _customlistview_sach_yeu_thich._getsize()-1;
_i = 0;
for (;_i <= limit2 ;_i = _i + step2 ) {
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _customlistview_sach_yeu_thich._getpanel(_i).getObject());
// Alternate row colours: white on even rows, light blue on odd rows.
if (_i%2==0) { 
_pnl.setColor(__c.Colors.White);}
else {
_pnl.setColor(__c.Colors.RGB(204,229,255));};
 }
};
return "";
}
public String  _customlistview_sach_yeu_thich_itemclick(int _index,Object _value) throws Exception{
_customlistview_color();
_customlistview_sach_yeu_thich._getpanel(_index).setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(229,204,255));
// Child indexes 8 and 4 depend on the view order in the item_Sach_yeu_thich layout. Reordering
// that layout changes which texts are copied into sach_view3.
_page_sach_view3._ten_sach_convert = _customlistview_sach_yeu_thich._getpanel(_index).GetView(8).getText();
_page_sach_view3._link_sach_view1 = _customlistview_sach_yeu_thich._getpanel(_index).GetView(4).getText();
return "";
}
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
pageView = _root1;
pageView.LoadLayout("Sach_yeu_thich",ba);
// sach_view3 is initialised and registered under "Sach_view3" here, so btn_mo_sach_click can only
// show it after this page has been created.
_page_sach_view3._initialize(ba);
b4xpages._addpage(ba,"Sach_view3",_page_sach_view3);
return "";
}
public String  _btn_mo_sach_click() throws Exception{
try {
// An empty link means no item has been tapped since the last load or back press.
if ((_page_sach_view3._link_sach_view1).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Vui lòng chọn sách cần đọc"),__c.False);
 }else {
b4xpages._showpage(ba,"Sach_view3");
// These sach_view3 calls run in this order right after the page is shown. Any exception they throw
// falls to the catch block, which shows the same "choose a book" toast and logs the error.
_page_sach_view3._check_yeu_thich();
_page_sach_view3._checkconnected();
_page_sach_view3._check_link_affilate();
_page_sach_view3._send_thong_ke();
_page_sach_view3._key_check();
_page_sach_view3._key_actived();
_page_sach_view3._start_timer();
 };
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Vui lòng chọn sách cần đọc"),__c.False);
__c.LogImpl("",BA.ObjectToString(__c.LastException(ba)),0);
 };
return "";
}
public String  _btn_quay_ve_click() throws Exception{
// Clearing the link makes the open button reject requests until an item is tapped again.
_page_sach_view3._link_sach_view1 = "";
b4xpages._showpage(ba,"MainPage");
return "";
}
public void  _load_data() throws Exception{
// Runs until the first Sleep and then returns, so the list is only complete and scrolled after a
// later resume.
ResumableSub_Load_data rsub = new ResumableSub_Load_data(this);
rsub.resume(ba, null);
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// B4XPAGE_CREATED is the only sub dispatched by name; every other name returns SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
