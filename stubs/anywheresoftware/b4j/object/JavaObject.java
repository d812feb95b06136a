// Stand-in for the JavaObject library: holds any object (or a class, for static calls) and calls its methods
// by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class JavaObject extends AbsObjectWrapper<Object> {
    private static final Map<Class<?>, Class<?>> BOXES = Map.of(int.class, Integer.class, long.class, Long.class,
            boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class,
            short.class, Short.class, byte.class, Byte.class, char.class, Character.class);

    /** Wraps the current activity, or the context when there is none. */
    public void InitializeContext(BA ba) {
        setObject(ba.activity != null ? ba.activity : ba.context);
    }

    /** Wraps a class for static calls; nested classes may be written with dots ("android.provider.Settings.Global"). */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        String name = className;
        while (true) {
            try {
                setObject(Class.forName(name));
                return;
            } catch (ClassNotFoundException e) {
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    throw new ClassNotFoundException(className);
                }
                name = name.substring(0, dot) + "$" + name.substring(dot + 1);
            }
        }
    }

    /** Calls the public method name whose parameters accept args (null means no arguments). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        boolean isStatic = getObject() instanceof Class;
        Class<?> cls = isStatic ? (Class<?>) getObject() : getObject().getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == isStatic && accepts(m, a)) {
                m.setAccessible(true);
                return m.invoke(isStatic ? null : getObject(), a);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + a.length + " arguments");
    }

    private static boolean accepts(Method m, Object[] args) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? BOXES.get(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
