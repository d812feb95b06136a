/*
 * Arranges a home item layout relative to the parent width. All views are first scaled by a 0.3
 * rate. Two views then get widths that are fractions of the parent width. Each listed view is then
 * placed so that its horizontal centre falls at a fixed fraction of the width: 0.15, 0.28, 0.5,
 * 0.72 or 0.85. Only left edges and those two widths change here, so tops stay where scaling put
 * them.
 */
package caltara.medicalbook.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_item_home {
public static void LS_general(BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues dla, java.util.Map vals,
java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> these, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(these);
// Widths are set before the centring lines below because those lines read getWidth(). With width
// 1000, imageview2 becomes 730 wide and later gets left 500-365=135.
these.get("imageview2").vw.setWidth((int)((width*0.73)));
these.get("panel1").vw.setWidth((int)((width*0.75)));
// The centring rule is left = width*0.5 minus half the view's width, where the halving is integer
// division. With width 1000, panel1 at 750 wide gets left 125.
these.get("panel1").vw.setLeft((int)((width*0.5)-these.get("panel1").vw.getWidth()/2));
these.get("label1").vw.setLeft((int)((width*0.5)-these.get("label1").vw.getWidth()/2));
these.get("imageview1").vw.setLeft((int)((width*0.5)-these.get("imageview1").vw.getWidth()/2));
these.get("imageview2").vw.setLeft((int)((width*0.5)-these.get("imageview2").vw.getWidth()/2));
// The buttons at 0.28 and 0.72 sit symmetrically about the middle, as do those at 0.15 and 0.85.
these.get("btn_tham_my").vw.setLeft((int)((width*0.28)-these.get("btn_tham_my").vw.getWidth()/2));
these.get("btn_nha_khoa").vw.setLeft((int)((width*0.72)-these.get("btn_nha_khoa").vw.getWidth()/2));
these.get("btn_tai_mui_hong").vw.setLeft((int)((width*0.5)-these.get("btn_tai_mui_hong").vw.getWidth()/2));
these.get("btn_nhan_khoa").vw.setLeft((int)((width*0.28)-these.get("btn_nhan_khoa").vw.getWidth()/2));
these.get("btn_chan_doan_hinh_anh").vw.setLeft((int)((width*0.72)-these.get("btn_chan_doan_hinh_anh").vw.getWidth()/2));
these.get("btn_dong_y_phuc_hoi_chuc_nang").vw.setLeft((int)((width*0.5)-these.get("btn_dong_y_phuc_hoi_chuc_nang").vw.getWidth()/2));
these.get("btn_noi_khoa").vw.setLeft((int)((width*0.15)-these.get("btn_noi_khoa").vw.getWidth()/2));
these.get("btn_ngoai_khoa").vw.setLeft((int)((width*0.85)-these.get("btn_ngoai_khoa").vw.getWidth()/2));
these.get("btn_nhi_khoa").vw.setLeft((int)((width*0.5)-these.get("btn_nhi_khoa").vw.getWidth()/2));
these.get("btn_truyen_nhiem").vw.setLeft((int)((width*0.15)-these.get("btn_truyen_nhiem").vw.getWidth()/2));
these.get("btn_san_khoa").vw.setLeft((int)((width*0.85)-these.get("btn_san_khoa").vw.getWidth()/2));
these.get("btn_tam_than").vw.setLeft((int)((width*0.5)-these.get("btn_tam_than").vw.getWidth()/2));
these.get("btn_da_lieu").vw.setLeft((int)((width*0.28)-these.get("btn_da_lieu").vw.getWidth()/2));
these.get("btn_phap_y").vw.setLeft((int)((width*0.72)-these.get("btn_phap_y").vw.getWidth()/2));
}
}
