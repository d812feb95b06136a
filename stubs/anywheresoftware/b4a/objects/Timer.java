// Stand-in for B4A's Timer object: the callers only switch it off, never initialize it, so it only keeps its state.
package anywheresoftware.b4a.objects;

public class Timer {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
