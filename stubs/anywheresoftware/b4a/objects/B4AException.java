// Stand-in for B4A's Exception object: wraps the last caught exception.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    /** The exception's text: its class and message. */
    @Override
    public String toString() {
        Exception e = getObject();
        return e == null ? "(no exception)" : e.toString();
    }
}
