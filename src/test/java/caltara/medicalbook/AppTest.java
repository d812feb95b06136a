package caltara.medicalbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

import appsscript.SheetServer;

import b4a.example3.customlistview;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the app as Android does, against a fresh server stand-in, and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SheetServer server;
    protected main activity;
    protected b4xmainpage mainPage;

    @Before
    public void startApp() throws Exception {
        // Port 0 lets the system choose a free port, so the address is read from url() after the
        // server starts.
        server = SheetServer.start(0);
        // Set before the service and activity are created, so the app uses this server's URL.
        System.setProperty("medicalbook.server", server.url());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new process: the starter creates its process globals again
        starter.processBA = null;
        main.processGlobalsRun = false;
        // The service is created before the activity, as Android would do it, so the starter's
        // state exists again.
        Robolectric.buildService(starter.class).create();
        // setup() runs onCreate through onResume; _mainpage is read only after that.
        activity = Robolectric.buildActivity(main.class).setup().get();
        mainPage = activity._mainpage;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("medicalbook.server");
    }

    /** Runs the main looper until the condition holds (background HTTP jobs post their results to it). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 tries with a 10 ms sleep each means at least about 10 s before "timed out".
        for (int i = 0; i < 1000; i++) {
            // The looper idles before each check, so results already posted are seen without
            // sleeping first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected void waitForVersion() throws InterruptedException {
        // The search button becoming enabled is taken as the sign that the start-up job has
        // finished.
        waitUntil(() -> mainPage._btn_tim_kiem.getEnabled());
    }

    protected static View view(AbsObjectWrapper<?> wrapper) {
        return (View) wrapper.getObject();
    }

    /** True when all of the view lies on the screen (lists' rows apart, which scroll). */
    protected static boolean onScreen(View v) {
        Rect seen = new Rect();
        // Equal sizes mean nothing is clipped. A view 100 px high with 40 px below the screen
        // shows 60 px and fails.
        return v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight();
    }

    /** Clicks as a user can: a shown, enabled view, wholly on the screen once its list is scrolled to it. */
    protected static void click(AbsObjectWrapper<?> wrapper) {
        View v = view(wrapper);
        shadowOf(Looper.getMainLooper()).idle(); // lays out what was just shown
        assertTrue("not shown", v.isShown());
        // immediate=true scrolls with no animation, so the check below sees the final position.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        assertTrue("not wholly on the screen", onScreen(v));
        assertTrue("not enabled", v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list. */
    protected static void clickRow(customlistview clv, int row) {
        // Unlike click(), this skips the shown, on-screen and enabled checks.
        view(clv._getpanel(row)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list row's background colour. */
    protected static int colour(customlistview clv, int row) {
        // Assumes the row background is a ColorDrawable; any other drawable fails the cast.
        return ((ColorDrawable) view(clv._getpanel(row)).getBackground()).getColor();
    }

    protected static boolean shown(AbsObjectWrapper<?> wrapper) {
        return view(wrapper).isShown();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
