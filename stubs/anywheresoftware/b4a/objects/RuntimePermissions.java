// Stand-in for B4A's RuntimePermissions: checks a permission and asks the user for it when missing.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    private static final int REQUEST_CODE = 1;

    /** No caller waits for a result, so nothing is raised; the system dialog is shown when an activity is there. */
    public void CheckAndRequest(BA ba, String permission) {
        // B4A raises Activity_PermissionResult after this call; this stub never raises it.
        boolean granted = ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted && ba.activity != null) {
            ba.activity.requestPermissions(new String[] {permission}, REQUEST_CODE);
        }
    }
}
