/*
 * Checks the first screen. The main page root shows and the search panel is hidden. The database
 * opened by starter has two Danh_muc_sach rows whose Nhom_sach contains NHI KHOA. With the server
 * stopped and the activity built again, the version label keeps its connecting text and all four
 * main buttons stay disabled.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.sql.SQL;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void startShowsMainPageOnTheShippedDatabaseWithButtonsDisabledUntilTheVersionAnswers() throws Exception {
        assertTrue(shown(mainPage._pageroot));
        assertFalse(shown(mainPage._panel_tim_sach));
        SQL.CursorWrapper books = new SQL.CursorWrapper();
        books.setObject(starter._sqlcipher.ExecQuery2("SELECT Ten_sach FROM Danh_muc_sach WHERE Nhom_sach LIKE ?",
                new String[] {"%NHI KHOA%"}));
        assertEquals(2, books.getRowCount());

        // no version comes back while the server can't be reached
        server.stop();
        // The activity is built only after the server stops, so its version request goes to a
        // server that cannot answer.
        mainPage = Robolectric.buildActivity(main.class).setup().get()._mainpage;
        // Each pass calls waitUntil with a condition that is already true, then sleeps 10 ms. The
        // 30 passes give the failed request at least 300 ms before the label and buttons are read.
        for (int i = 0; i < 30; i++) {
            waitUntil(() -> true);
            Thread.sleep(10);
        }
        assertEquals("Đang kết nối...", mainPage._label_version.getText());
        assertFalse(mainPage._btn_tim_kiem.getEnabled());
        assertFalse(mainPage._btn_danh_muc.getEnabled());
        assertFalse(mainPage._btn_yeu_thich.getEnabled());
        assertFalse(mainPage._btn_lien_he.getEnabled());
    }
}
