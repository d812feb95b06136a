/*
 * Runs the app's single activity. On creation it records itself as the current instance and builds
 * a BA context for the package. It then hands ServiceHelper.StarterHelper a Runnable that
 * initializes b4xpages, creates and initializes the main page, registers it under "MainPage" and
 * shows it. Process globals are set up at most once per process through a static flag. Resume is
 * passed on to BA as an event.
 */
package caltara.medicalbook;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class main extends Activity {
    /**
     * Each onCreate overwrites this, so it points at the most recently created activity.
     */
    public static main mostCurrent;
    /**
     * Public and non-final so that a caller can clear it and make the next
     * initializeProcessGlobals call run the starter's globals again.
     */
    public static boolean processGlobalsRun = false;
    public BA activityBA;
    public b4xmainpage _mainpage = null;

    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                starter._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Decodes nothing: the bytes are handed back unchanged as text.
    public static String decodeString(byte[] bytes, int key) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // BA must exist before the Runnable runs, because every page call below takes it.
        activityBA = new BA(this, null, null, "caltara.medicalbook", "caltara.medicalbook.main");
        try {
            ServiceHelper.StarterHelper.startFromActivity(this, new Runnable() {
                public void run() {
                    try {
                        b4xpages._initialize(activityBA);
                        _mainpage = new b4xmainpage();
                        _mainpage._initialize(activityBA);
                        // The page must be initialized before it is added, and added before
                        // showPage can find it by the same "MainPage" key.
                        b4xpages._addpage(activityBA, "MainPage", _mainpage);
                        b4xpages._showpage(activityBA, "MainPage");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to BA by event name, with no sender.
        activityBA.raiseEvent(null, "activity_resume");
    }
}
