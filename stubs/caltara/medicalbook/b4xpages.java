// Stand-in for the B4XPages library: pages registered by id, each created (B4XPage_Created with a new
// root panel) the first time it is shown, one page visible at a time in the main activity.
package caltara.medicalbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.HashMap;
import java.util.Locale;

public class b4xpages {
    private static final HashMap<String, B4AClass.ImplB4AClass> pages = new HashMap<>();
    private static final HashMap<String, FrameLayout> roots = new HashMap<>();
    private static Activity activity;

    /** The pages manager of the main activity: a new activity starts with no page. */
    public static String _initialize(BA ba) {
        pages.clear();
        roots.clear();
        activity = ba.activity;
        return "";
    }

    /** Registers a page; an id that is already registered keeps its first page. */
    public static String _addpage(BA ba, String id, Object page) {
        pages.putIfAbsent(id.toLowerCase(Locale.ROOT), (B4AClass.ImplB4AClass) page);
        return "";
    }

    public static String _showpage(BA ba, String id) {
        String key = id.toLowerCase(Locale.ROOT);
        FrameLayout root = roots.get(key);
        if (root == null) {
            root = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            roots.put(key, root);
            pages.get(key).ba.raiseEvent(null, "B4XPage_Created",
                    AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), root));
        }
        // Only visibility changes here. B4XPages also raises B4XPage_Disappear and B4XPage_Appear,
        // which this stub never raises.
        for (FrameLayout r : roots.values()) {
            r.setVisibility(r == root ? View.VISIBLE : View.GONE);
        }
        return "";
    }

    /** Shows the page; pages shown before are not kept for going back (nothing here goes back by key). */
    public static String _showpageandremovepreviouspages(BA ba, String id) {
        return _showpage(ba, id);
    }
}
