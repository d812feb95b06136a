// Stand-in for the xCustomListView B4X library: a vertical scrolling list of panels that raises
// <event>_itemclick(index, value) when a panel is clicked.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;

/**
 * Stacks added panels vertically in a scrolling layout and, when one is clicked, raises the
 * itemclick event with that panel's current position and the value given with it.
 */
public class customlistview {
    public ScrollView _base;
    private LinearLayout items;
    private final ArrayList<B4XViewWrapper> panels = new ArrayList<>();
    private BA ba;
    private String eventName;

    public String _initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        _base = new ScrollView(ba.context);
        items = new LinearLayout(ba.context);
        items.setOrientation(LinearLayout.VERTICAL);
        _base.addView(items);
        return "";
    }

    public String _add(B4XViewWrapper panel, Object value) {
        View view = (View) panel.getObject();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        items.addView(view, new LinearLayout.LayoutParams(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        panels.add(panel);
        view.setOnClickListener(v -> ba.raiseEvent(this, eventName + "_itemclick", items.indexOfChild(v), value));
        return "";
    }

    public String _clear() {
        items.removeAllViews();
        panels.clear();
        return "";
    }

    public int _getsize() {
        return panels.size();
    }

    public B4XViewWrapper _getpanel(int index) {
        return panels.get(index);
    }

    public String _scrolltoitem(int index) {
        _base.scrollTo(0, items.getChildAt(index) == null ? 0 : items.getChildAt(index).getTop());
        return "";
    }
}
