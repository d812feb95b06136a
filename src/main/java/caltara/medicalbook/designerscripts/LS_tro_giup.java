/*
 * Scales all views by a 0.3 rate. It then centres panel_tim_sach on both axes and centres
 * txt_ma_bao_ve and btn_gui_phan_hoi horizontally.
 */
package caltara.medicalbook.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_tro_giup {
public static void LS_general(BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues dla, java.util.Map vals,
java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> these, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(these);
these.get("panel_tim_sach").vw.setLeft((int)((width*0.5)-these.get("panel_tim_sach").vw.getWidth()/2));
// Vertical centring mirrors the horizontal one: height 1280 and a 400-high panel give top
// 640-200=440.
these.get("panel_tim_sach").vw.setTop((int)((height*0.5)-these.get("panel_tim_sach").vw.getHeight()/2));
these.get("txt_ma_bao_ve").vw.setLeft((int)((width*0.5)-these.get("txt_ma_bao_ve").vw.getWidth()/2));
these.get("btn_gui_phan_hoi").vw.setLeft((int)((width*0.5)-these.get("btn_gui_phan_hoi").vw.getWidth()/2));
}
}
