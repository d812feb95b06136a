// Stand-in for B4X's B4XView (XUI): the cross-platform view wrapper the pages and list rows use.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    public static class XUI {
        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            // eventName is ignored, so this panel raises no events, unlike XUI, whose CreatePanel
            // ties the panel's events to that name.
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new FrameLayout(ba.context));
        }
    }

    private View view() {
        return (View) getObject();
    }

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, (ViewGroup) getObject(), ba);
    }

    /** Places the view at once (this stand-in does not animate). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        view().setLayoutParams(lp);
    }

    public B4XViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) getObject()).getChildAt(index));
    }

    public String getText() {
        return ((TextView) getObject()).getText().toString();
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public void setColor(int color) {
        view().setBackgroundColor(color);
    }

    public void SetBitmap(Bitmap bitmap) {
        ((ImageView) getObject()).setImageBitmap(bitmap);
    }
}
