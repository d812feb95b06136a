/*
 * Checks the version step at start. When the server reports 4.0, the label shows it and the menu
 * buttons are enabled. When it reports 4.1, the app shows a toast and copies the served apk into
 * the file provider's shared folder. A dialog then leads to the unknown-sources settings for this
 * package. Once installs are allowed and the activity resumes, an install intent starts with read
 * permission on the provider uri.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class VersionTest extends AppTest {
    @Test
    public void sameVersionEnablesTheApp() throws Exception {
        waitForVersion();
        assertEquals("4.0", mainPage._label_version.getText());
        assertTrue(mainPage._btn_danh_muc.getEnabled() && mainPage._btn_yeu_thich.getEnabled()
                && mainPage._btn_lien_he.getEnabled());
    }

    @Test
    public void newVersionDownloadsAsksForInstallPermissionAndInstalls() throws Exception {
        // The newer version is set before the activity is built, so its first version check
        // already sees 4.1.
        server.setValue("VERSION_SCRIPT_ID", 1, "4.1");
        ActivityController<main> app = Robolectric.buildActivity(main.class).setup();
        mainPage = app.get()._mainpage;
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Đã có phiên bản mới", toast());
        assertEquals("Đang cài đặt phiên bản mới...", mainPage._label_version.getText());
        // The copy in the shared folder must match the served file, read as text from both places.
        assertEquals(File.ReadString(System.getProperty("user.dir") + "/stubs/appsscript/files", "Thu_vien_y_khoa.apk"),
                File.ReadString(starter._fileprovider._sharedfolder, "Thu_vien_y_khoa.apk"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent settings = shadowOf(app.get()).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:caltara.medicalbook", settings.getDataString());

        // the user allows the install and comes back
        shadowOf(app.get().getPackageManager()).setCanRequestPackageInstalls(true);
        // Pausing and resuming makes the app check the install permission again, now granted.
        app.pause().resume();
        waitUntil(() -> shadowOf(app.get()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app.get()).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals(starter._fileprovider._getfileuri("Thu_vien_y_khoa.apk"), install.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
