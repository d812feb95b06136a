// Stand-in for the Reflection library: calls methods on Target by Java reflection.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetActivity(BA ba) {
        return ba.activity;
    }

    /** Calls the no-argument method name on Target. */
    public Object RunMethod(String name) throws Exception {
        return invoke(name, new Class<?>[0], new Object[0]);
    }

    /** Calls name(arg1, arg2) on Target; the types name the parameter classes ("java.lang.int" is int) and the
     *  arguments are parsed from their text. */
    public Object RunMethod3(String name, String arg1, String type1, String arg2, String type2) throws Exception {
        Class<?> c1 = typeOf(type1);
        Class<?> c2 = typeOf(type2);
        return invoke(name, new Class<?>[] {c1, c2}, new Object[] {parse(arg1, c1), parse(arg2, c2)});
    }

    private Object invoke(String name, Class<?>[] types, Object[] args) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(Target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(Target.getClass().getName() + "." + name);
    }

    private static Class<?> typeOf(String type) throws ClassNotFoundException {
        switch (type) {
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.boolean": return boolean.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            case "java.lang.short": return short.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.char": return char.class;
            default: return Class.forName(type);
        }
    }

    private static Object parse(String text, Class<?> type) {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == float.class) return Float.parseFloat(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == short.class) return Short.parseShort(text);
        if (type == byte.class) return Byte.parseByte(text);
        if (type == char.class) return text.charAt(0);
        return text;
    }
}
