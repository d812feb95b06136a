// Stand-in for the B4A runtime's BA: event dispatch to the generated `_sub` methods by reflection,
// WaitFor bookkeeping for resumable subs, and the value conversions the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    public HashMap<String, Method> htSubs;
    public final Object eventsTarget;
    public final String className;
    public final Context context;
    public Activity activity;
    public Service service;
    private final ArrayList<Waiter> waiters;
    private Exception lastException;
    private boolean activityPaused;

    /** The BA of a process module, service or activity (no class instance behind it). */
    public BA(Context context, ViewGroup vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.eventsTarget = null;
        this.className = className;
        this.waiters = new ArrayList<>();
        applicationContext = context.getApplicationContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /** The BA of a class instance: it shares its parent's context, activity and pending WaitFors. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.waiters = parent.waiters;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        /** The BA that waits for this sub's "complete" event, set by WaitFor. */
        public BA waitForBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    private static final class Waiter {
        final String event;
        final Object sender;
        final ResumableSub rsub;
        final BA ba;

        Waiter(String event, Object sender, ResumableSub rsub, BA ba) {
            this.event = event;
            this.sender = sender;
            this.rsub = rsub;
            this.ba = ba;
        }
    }

    /** Common.WaitFor: the next `event` raised by `sender` (by anyone when null) resumes rsub. */
    public void waitFor(String event, ResumableSub rsub, Object sender) {
        Object s = unwrap(sender);
        if (s instanceof ResumableSub) {
            ((ResumableSub) s).waitForBA = this;
        }
        waiters.add(new Waiter(event.toLowerCase(Locale.ROOT), s, rsub, this));
    }

    public void loadHtSubs(Class<?> cls) {
        if (htSubs == null) {
            htSubs = new HashMap<>();
        }
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                htSubs.put(m.getName().substring(1).toLowerCase(Locale.ROOT), m);
            }
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Neither allowDuringPause nor the paused flag is read here, so events run even while the
     * activity is paused. B4A instead skips an event raised while its activity is paused unless
     * allowDuringPause is true.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        String sub = event.toLowerCase(Locale.ROOT);
        Object s = unwrap(sender);
        for (Waiter w : waiters) {
            if (w.event.equals(sub) && (w.sender == null || w.sender == s)) {
                waiters.remove(w);
                try {
                    w.rsub.resume(w.ba, params);
                } catch (Exception e) {
                    throw asRuntime(e);
                }
                return null;
            }
        }
        try {
            senderHolder.set(sender);
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(sub, sender, params);
                if (r != SubDelegator.SubNotFound) {
                    return r;
                }
            }
            Method m = htSubs == null ? null : htSubs.get(sub);
            if (m == null) {
                if (throwErrorIfMissingSub) {
                    throw new RuntimeException("Sub " + sub + " was not found in " + className);
                }
                return null;
            }
            return m.invoke(eventsTarget, params);
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (Exception e) {
            throw asRuntime(e);
        }
    }

    private static RuntimeException asRuntime(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        // no hooks are registered by this program: nothing handles the call
        return false;
    }

    public void setActivityPaused(boolean value) {
        activityPaused = value;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String NumberToString(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String ObjectToString(Object o) {
        o = unwrap(o);
        if (o instanceof Double || o instanceof Float) {
            return NumberToString(((Number) o).doubleValue());
        }
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        o = unwrap(o);
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }
}
