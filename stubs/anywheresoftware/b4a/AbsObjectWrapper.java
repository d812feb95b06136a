// Stand-in for the B4A runtime's AbsObjectWrapper: a typed holder around one Android or Java object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private T object;

    /**
     * Uninitialized returns null here; B4A throws instead.
     */
    public T getObject() {
        return object;
    }

    @SuppressWarnings("unchecked")
    public void setObject(Object object) {
        this.object = (T) object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Puts o (unwrapped if it is itself a wrapper) into the given wrapper and returns that wrapper. */
    public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
        wrapper.setObject(o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o);
        return wrapper;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
