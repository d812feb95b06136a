/*
 * Scales all views by a 0.3 rate, then centres the txt_ma_kich_hoat field and the btn_kich_hoat
 * button horizontally in the parent width.
 */
package caltara.medicalbook.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_sach_view {
public static void LS_general(BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues dla, java.util.Map vals,
java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> these, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(these);
// Each left is half the width minus half the scaled view width, so this must follow scaleAll.
these.get("txt_ma_kich_hoat").vw.setLeft((int)((width*0.5)-these.get("txt_ma_kich_hoat").vw.getWidth()/2));
these.get("btn_kich_hoat").vw.setLeft((int)((width*0.5)-these.get("btn_kich_hoat").vw.getWidth()/2));
}
}
