/*
 * Runs a page that shows a menu of medical categories and, on a button tap, hands the chosen
 * category to a second page and shows that page. When the page is created, its layout is loaded,
 * one menu panel is added to the list view, and the Danh_muc_view page is initialized and
 * registered. From then on, each category handler writes a category string into that page object
 * and then drives its loads. The two pages share state only through the _loai_danh_muc field on
 * the one danh_muc_view instance held here.
 */
package caltara.medicalbook;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the framework can route named subs through callSub instead of
 * reflection where callSub handles the name.
 */
public class danh_muc extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table; it is filled by the first instance that
     * initializes and reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only while ba is null, so a second call keeps the existing BA but still
     * reruns the class globals below, replacing every view wrapper and the page object.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "caltara.medicalbook.danh_muc");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is reached through reflection with a null argument;
        // otherwise it is raised as the "class_globals" event, with no error if it is missing.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", caltara.medicalbook.danh_muc.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    /**
     * Receives the single menu panel built by _load_menu_giua_mainpage.
     */
    public b4a.example3.customlistview _customlistview_mainpage = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _imageview1 = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _label1 = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _imageview2 = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_tham_my = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_nha_khoa = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_tai_mui_hong = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_nhan_khoa = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_chan_doan_hinh_anh = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_dong_y_phuc_hoi_chuc_nang = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_noi_khoa = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_ngoai_khoa = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_nhi_khoa = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_truyen_nhiem = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_san_khoa = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_tam_than = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_da_lieu = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _btn_phap_y = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_quay_ve = null;
    /**
     * Created in _class_globals but only initialized and registered in _b4xpage_created; calling a
     * category handler before page creation would use an uninitialized page.
     */
    public caltara.medicalbook.danh_muc_view _page_danh_muc_view = null;
    public caltara.medicalbook.main _main = null;
    public caltara.medicalbook.starter _starter = null;
    public caltara.medicalbook.dbutils _dbutils = null;
    public caltara.medicalbook.b4xpages _b4xpages = null;
    public caltara.medicalbook.b4xcollections _b4xcollections = null;
    public caltara.medicalbook.httputils2service _httputils2service = null;
/**
 * The layout is loaded first and the menu panel is added after it. The view page is initialized
 * before _addpage so that it is registered under "Danh_muc_view", the id every category handler
 * passes to _showpage.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("Danh_muc",ba);
_load_menu_giua_mainpage();
_page_danh_muc_view._initialize(ba);
caltara.medicalbook.b4xpages._addpage(ba,"Danh_muc_view",_page_danh_muc_view);
return "";
}
/**
 * Every category handler follows the same order: set the category text, show the page, then load
 * categories and data. The loads come after the category is set because the view page reads it
 * from its _loai_danh_muc; moving them earlier would load the previous category.
 */
public String  _btn_chan_doan_hinh_anh_click() throws Exception{
// the chosen category is handed to the Danh_muc_view page
// This text must match what the view page expects for this category, including diacritics and
// spacing.
_page_danh_muc_view._loai_danh_muc = "CHẨN ĐOÁN HÌNH ẢNH";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
/**
 * Same order as the documented handler above: set text, show, load categories, load data.
 */
public String  _btn_da_lieu_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "DA LIỄU";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_dong_y_phuc_hoi_chuc_nang_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "ĐÔNG Y - PHCN";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_ngoai_khoa_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "NGOẠI KHOA";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_nha_khoa_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "NHA KHOA";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_nhan_khoa_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "NHÃN KHOA";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_nhi_khoa_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "NHI KHOA";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_noi_khoa_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "NỘI KHOA";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_phap_y_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "PHÁP Y";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
/**
 * Going back clears the category so a stale one is not reused next time the view page loads.
 */
public String  _btn_quay_ve_click() throws Exception{
// Only the category is cleared; no load is called, so the view page keeps whatever it last
// displayed until the next category handler reloads it.
_page_danh_muc_view._loai_danh_muc = "";
// Navigates by page id; the main page is not registered in this class.
caltara.medicalbook.b4xpages._showpage(ba,"MainPage");
return "";
}
public String  _btn_san_khoa_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "SẢN KHOA";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_tai_mui_hong_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "TAI MŨI HỌNG";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_tam_than_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "TÂM THẦN";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_tham_my_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "THẨM MỸ";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
public String  _btn_truyen_nhiem_click() throws Exception{
_page_danh_muc_view._loai_danh_muc = "TRUYỀN NHIỄM";
caltara.medicalbook.b4xpages._showpage(ba,"Danh_muc_view");
_page_danh_muc_view._load_loai_danh_muc();
_page_danh_muc_view._load_data();
return "";
}
/**
 * Gives each view field a fresh, unbound wrapper so that no field is null. _initialize triggers
 * this sub through innerInitialize, so it runs before _b4xpage_created.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_customlistview_mainpage = new b4a.example3.customlistview();
_imageview1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_imageview2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_tham_my = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_nha_khoa = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_tai_mui_hong = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_nhan_khoa = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_chan_doan_hinh_anh = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_dong_y_phuc_hoi_chuc_nang = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_noi_khoa = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_ngoai_khoa = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_nhi_khoa = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_truyen_nhiem = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_san_khoa = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_tam_than = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_da_lieu = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_phap_y = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btn_quay_ve = new anywheresoftware.b4a.objects.ButtonWrapper();
// A new page object is created here on every globals run, so a rerun drops any category set on the
// previous instance.
_page_danh_muc_view = new caltara.medicalbook.danh_muc_view();
return "";
}
/**
 * Returns this so the caller can chain. It must run before any other member because ba stays null
 * until innerInitialize sets it.
 */
public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
}

/**
 * Builds the one menu item. The panel spans 100% of the current width and 145% of the current
 * height, so on a 400 by 800 screen it is 400 by 1160. It is taller than the screen and is
 * scrolled inside the list view.
 */
public String  _load_menu_giua_mainpage() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_p = _xui.CreatePanel(ba,"");
// The first argument is a 100 ms animation duration, and the panel is placed at the top-left (0,
// 0).
_p.SetLayoutAnimated(100,0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(145,ba));
_p.LoadLayout("item_home",ba);
// Added with an empty value, since items are not looked up by value anywhere in this class.
_customlistview_mainpage._add(_p,"");
return "";
}

/**
 * Stores the sender before dispatch so that the called sub can read it.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched here, compared against the upper-case name; args[0] must be
// the root view. Any other name returns SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
