// Stand-in for the B4X FileProvider class: a shared folder and content:// Uris for its files.
package caltara.medicalbook;

import android.net.Uri;

import anywheresoftware.b4a.BA;

public class fileprovider {
    private static final String SHARED = "shared";
    public String _sharedfolder;

    /** The shared folder is "shared" under the internal files dir, created if missing. */
    public void _initialize(BA ba) {
        java.io.File dir = new java.io.File(ba.context.getFilesDir(), SHARED);
        dir.mkdirs();
        _sharedfolder = dir.getAbsolutePath();
    }

    /** content://<package>.provider/shared/<fileName> */
    public Uri _getfileuri(String fileName) {
        return new Uri.Builder().scheme("content").authority(BA.applicationContext.getPackageName() + ".provider")
                .appendPath(SHARED).appendPath(fileName).build();
    }
}
