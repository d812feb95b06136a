/*
 * Shows one category of books as a list and passes the chosen book on to a reading page. When the
 * page is created, its layout is loaded, a resumable query fills the list from the starter's
 * database filtered by _loai_danh_muc, and a sach_view page is registered as "Sach_view". Tapping
 * a row highlights it and copies two of its texts into that page's fields. The open button
 * proceeds only when the copied link is non-empty, and the back button clears it and returns to
 * "Danh_muc". _page_sach_view is only created in _class_globals, so _initialize must run before
 * B4XPage_Created.
 */
package caltara.medicalbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class danh_muc_view extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance: the first instance fills it by reflection, and later
     * instances reuse it when building their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Builds the BA only once per instance, so a repeated _initialize keeps the existing one
        // but still resets the globals below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "caltara.medicalbook.danh_muc_view");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", caltara.medicalbook.danh_muc_view.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _rootview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_tieu_de = null;
public b4a.example3.customlistview _customlistview_danh_muc_view = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_stt_that = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_stt_tam = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_ten_sach = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_tac_gia = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label3 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_nha_xuat_ban = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _label_link_view = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_mo_sach = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_quay_ve = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _v_sqlcursor = null;
public int _v_totalrecords = 0;
public int _selectedindex = 0;
public String _loai_danh_muc = "";
public caltara.medicalbook.sach_view _page_sach_view = null;
public caltara.medicalbook.main _main = null;
public caltara.medicalbook.starter _starter = null;
public caltara.medicalbook.dbutils _dbutils = null;
public caltara.medicalbook.b4xpages _b4xpages = null;
public caltara.medicalbook.b4xcollections _b4xcollections = null;
public caltara.medicalbook.httputils2service _httputils2service = null;

/**
 * Loads the layout, fills the list, then initializes and registers the reading page under
 * "Sach_view", the name the open button later shows.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root) throws Exception{
_rootview = _root;
_rootview.LoadLayout("Danh_muc_view",ba);
// _load_data runs synchronously up to its first Sleep, so only an exception that escapes its own
// handler reaches this catch; a failure here is logged and the reading page is still registered.
try {
_load_data();
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("72621446",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
_page_sach_view._initialize(ba);
_b4xpages._addpage(ba,"Sach_view",_page_sach_view);
return "";
}
public String  _btn_mo_sach_click() throws Exception{
// The link is only set by a row click and is cleared by the back button, so with no row chosen the
// user gets a toast instead of an empty page.
if ((_page_sach_view._link_sach_view1).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Vui lòng chọn sách cần đọc"),anywheresoftware.b4a.keywords.Common.False);
 }else {
// The page is shown first, then the reading page's methods run in this fixed order.
_b4xpages._showpage(ba,"Sach_view");
_page_sach_view._check_yeu_thich();
_page_sach_view._checkconnected();
_page_sach_view._check_link_affilate();
_page_sach_view._send_thong_ke();
_page_sach_view._key_check();
_page_sach_view._key_actived();
_page_sach_view._start_timer();
 };
return "";
}
public String  _btn_quay_ve_click() throws Exception{
// Clearing the link makes the open button refuse again until another row is tapped.
_page_sach_view._link_sach_view1 = "";
_b4xpages._showpage(ba,"Danh_muc");
return "";
}
public String  _class_globals() throws Exception{
_rootview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_label_tieu_de = new anywheresoftware.b4a.objects.B4XViewWrapper();
_customlistview_danh_muc_view = new b4a.example3.customlistview();
_label_stt_that = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label_stt_tam = new anywheresoftware.b4a.objects.B4XViewWrapper();
_imageview1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label_ten_sach = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label_tac_gia = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label_nha_xuat_ban = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label_link_view = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_mo_sach = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn_quay_ve = new anywheresoftware.b4a.objects.ButtonWrapper();
_v_sqlcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_v_totalrecords = 0;
_selectedindex = 0;
_loai_danh_muc = "";
_page_sach_view = new caltara.medicalbook.sach_view();
return "";
}
/**
 * Repaints every row so that a previous highlight is removed: row 0 is white, row 1 light blue,
 * row 2 white, and so on. With an empty list the limit is -1 and the loop does not run.
 */
public String  _customlistview_color() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pn = null;
int _item = 0;
// Alternate the background colour of the list rows
{
final int step2 = 1;
final int limit2 = _customlistview_danh_muc_view._getsize()-1;
for (_item = 0 ; (step2 > 0 && _item <= limit2) || (step2 < 0 && _item >= limit2); _item = _item + step2 ) {
_pn = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _customlistview_danh_muc_view._getpanel(_item).getObject());
if (_item%2==0) { 
_pn.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }else {
_pn.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(204,229,255));
 };
 }
};
return "";
}
/**
 * Resets all row colours first, so that only the tapped row keeps the violet highlight.
 */
public String  _customlistview_danh_muc_view_itemclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_customlistview_color();
_p = _customlistview_danh_muc_view._getpanel(_index);
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(229,204,255));
// Views are fetched by their position in the item layout, so reordering views in
// "item_Danh_muc_view" changes what index 8 and index 4 return.
_page_sach_view._ten_sach_convert = _customlistview_danh_muc_view._getpanel(_index).GetView(8).getText();
_page_sach_view._link_sach_view1 = _customlistview_danh_muc_view._getpanel(_index).GetView(4).getText();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Each call starts a fresh state machine that runs at once until its Sleep, with no result passed
 * in.
 */
public void  _load_data() throws Exception{
ResumableSub_Load_data rsub = new ResumableSub_Load_data(this);
rsub.resume(ba, null);
}
// Fills the list with the books whose group matches the category, as a resumable state machine
public static class ResumableSub_Load_data extends BA.ResumableSub {
public ResumableSub_Load_data(caltara.medicalbook.danh_muc_view parent) {
this.parent = parent;
}
caltara.medicalbook.danh_muc_view parent;
int step;
int limit;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
String _dia_chi_anh = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 21;
// From here on, an exception in any state is routed to state 20 by the catch block below.
this.catchState = 20;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 20;
if (true) break;

case 4:
this.state = 9;
// With no category (an earlier load found no rows and cleared it) the "no data" branch runs again.
if ((parent._loai_danh_muc).equals("")) { 
this.state = 6;
}
else {
this.state = 8;
}if (true) break;

case 6:
this.state = 11;
 if (true) break;

case 8:
this.state = 9;
// The category is wrapped as a substring match: "abc" becomes "%abc%", so any group
// containing it qualifies. The query is bound as a parameter, not concatenated into the SQL.
parent._v_sqlcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._starter._sqlcipher.ExecQuery2("SELECT Stt,Ten_sach,Tac_gia,Nha_xuat_ban,Dia_chi_anh_bia,Link_view,Nhom_sach FROM Danh_muc_sach WHERE Nhom_sach LIKE ? ORDER BY Ten_sach ASC", new String[] {"%"+parent._loai_danh_muc+"%"}));
 if (true) break;

case 9:
this.state = 18;
// With no rows the list is emptied, the category is cleared and the category page is shown again.
if (parent._v_sqlcursor.getRowCount()==0) { 
parent._v_sqlcursor.Close();
this.state = 11;
;}
else {
this.state = 13;
;}if (true) break;

case 11:
this.state = 18;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Không có dữ liệu để hiển thị"),anywheresoftware.b4a.keywords.Common.False);
parent._customlistview_danh_muc_view._clear();
parent._loai_danh_muc = "";
parent._b4xpages._showpage(ba,"Danh_muc");
 if (true) break;

case 13:
this.state = 14;
parent._customlistview_danh_muc_view._clear();
 if (true) break;

case 14:
this.state = 17;
step = 1;
// The loop bounds follow the row count: with 3 rows the limit is 2 and rows 0, 1 and 2 are added.
limit = parent._v_sqlcursor.getRowCount()-1;
_i = 0;
this.state = 22;
if (true) break;

case 16:
this.state = 23;
parent._v_sqlcursor.setPosition(_i);
// Each row gets a new panel 100% of the screen wide and 30% high.
_p = parent._xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(100,0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(30,ba));
// Loading the item layout rebinds the parent's label and image fields to this panel's views, which
// is why the parent's fields are written next and not the panel's.
_p.LoadLayout("item_Danh_muc_view",ba);
// Shows a 1-based position, so the first row reads "1", while the next label shows the stored Stt
// value.
parent._label_stt_tam.setText(BA.ObjectToCharSequence(_i+1));
parent._label_stt_that.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Stt")));
parent._label_ten_sach.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Ten_sach")));
parent._label_tac_gia.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Tac_gia")));
parent._label_nha_xuat_ban.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Nha_xuat_ban")));
_dia_chi_anh = parent._v_sqlcursor.GetString("Dia_chi_anh_bia");
_bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The cover is read from the app assets and resized to fit 200 by 160 dip, keeping its aspect
// ratio.
_bitmap1.InitializeResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_dia_chi_anh,anywheresoftware.b4a.keywords.Common.DipToCurrent(200),anywheresoftware.b4a.keywords.Common.DipToCurrent(160),anywheresoftware.b4a.keywords.Common.True);
parent._imageview1.SetBitmap(_bitmap1.getObject());
parent._label_link_view.setText(BA.ObjectToCharSequence(parent._v_sqlcursor.GetString("Link_view")));
parent._customlistview_danh_muc_view._add(_p,"");
 if (true) break;

case 17:
this.state = 18;
parent._v_sqlcursor.Close();
// Sleep(0) returns control to the message loop and resumes at state 24, so the scroll and the
// colouring act on the list after the rows have been added.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,0);
this.state = 24;
return;
case 24:
this.state = 18;
// Scrolls to the last row, for example index 2 when 3 rows were added.
parent._customlistview_danh_muc_view._scrolltoitem(parent._customlistview_danh_muc_view._getsize()-1);
parent._customlistview_color();
// The category is cleared once it has been used.
parent._loai_danh_muc = "";
 if (true) break;

case 18:
this.state = 21;
;
 if (true) break;

case 20:
this.state = 21;
this.catchState = 0;
// The cursor is closed only if the query got as far as creating it, then the exception recorded by
// the catch block is logged.
if (parent._v_sqlcursor.IsInitialized()) parent._v_sqlcursor.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("72752572",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 21:
// catchState is reset before finishing, so any later exception is rethrown rather than routed to
// state 20.
this.state = -1;
this.catchState = 0;
;
if (true) break;

case 22:
this.state = 17;
// While _i is still within the limit, the loop adds a row in state 16; once it passes the limit,
// it leaves through state 17.
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 16;
if (true) break;

case 23:
this.state = 22;
_i = _i + step;
if (true) break;
}
        }
        catch (Exception e) {
            // With no handler active the exception propagates to the caller of resume. Otherwise
            // it is stored so that LastException in state 20 can report it.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
}
}
}
/**
 * _load_data clears _loai_danh_muc once it has run, so this must be called while the category is
 * still set, or the title becomes empty.
 */
public String  _load_loai_danh_muc() throws Exception{
// The title shows the category name used to filter the list.
_label_tieu_de.setText(BA.ObjectToCharSequence(_loai_danh_muc));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched directly by name; every other name gets SubNotFound here.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
