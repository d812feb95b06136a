/*
 * Scales all views by a 0.3 rate, then spreads four buttons across the width, with their centres
 * at 0.2, 0.4, 0.6 and 0.8 of it.
 */
package caltara.medicalbook.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_mainpage {
public static void LS_general(BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues dla, java.util.Map vals,
java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> these, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(these);
// The centres are a fifth of the width apart. Width 1000 and 150-wide buttons give lefts 125, 325,
// 525 and 725.
these.get("btn_tim_kiem").vw.setLeft((int)((width*0.2)-these.get("btn_tim_kiem").vw.getWidth()/2));
these.get("btn_danh_muc").vw.setLeft((int)((width*0.4)-these.get("btn_danh_muc").vw.getWidth()/2));
these.get("btn_yeu_thich").vw.setLeft((int)((width*0.6)-these.get("btn_yeu_thich").vw.getWidth()/2));
these.get("btn_lien_he").vw.setLeft((int)((width*0.8)-these.get("btn_lien_he").vw.getWidth()/2));
}
}
