/*
 * Scales all views of this layout by a 0.3 rate, then centres btn_mo_sach horizontally within the
 * parent width.
 */
package caltara.medicalbook.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_sach_yeu_thich {
public static void LS_general(BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues dla, java.util.Map vals,
java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> these, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(these);
// This uses the scaled width. For example, width 1080 and a 300-wide button give left 540-150=390.
these.get("btn_mo_sach").vw.setLeft((int)((width*0.5)-these.get("btn_mo_sach").vw.getWidth()/2));
}
}
