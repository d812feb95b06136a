// Stand-in for B4A's Map collection: an insertion-ordered java.util.LinkedHashMap.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<LinkedHashMap<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    /** The values in insertion order. */
    public BA.IterableList Values() {
        List values = new List();
        values.setObject(new ArrayList<Object>(getObject().values()));
        return values;
    }
}
