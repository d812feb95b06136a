/*
 * Covers the book page that MainPage's search opens. It checks the loaded link, the title, a
 * window flag, the statistics row posted to the local SheetServer and the affiliate view. It also
 * checks the heart button's favourites file and icon, a failed load when offline, and the refusal
 * of an unknown activation code. pick leads into open, which returns only once the page's WebView
 * has loaded something. favourites reads the file in the external root and returns "" when the
 * file is absent.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

/** The book page's own actions, on Sach_view2 as MainPage's search opens it. */
public class BookPageTest extends AppTest {
    private static final String TITLE = "Bệnh học Nội khoa";
    private static final String OTHER = "Bệnh học Nhi khoa";
    private static final String FAVOURITES = "Sach_yeu_thich.txt";

    /** Searches the title and picks the first row (the search itself is tested elsewhere). */
    private void pick(String title) throws Exception {
        click(mainPage._btn_tim_kiem);
        mainPage._autocompleteedittext_ten_sach.setText(title);
        click(mainPage._btn_tim_sach);
        // The search result arrives from a background job, so row 0 can only be tapped once the
        // list has rows.
        waitUntil(() -> mainPage._customlistview_tim_kiem._getsize() > 0);
        clickRow(mainPage._customlistview_tim_kiem, 0);
    }

    private sach_view2 open(String title) throws Exception {
        pick(title);
        click(mainPage._btn_xem_sach);
        sach_view2 page = mainPage._page_sach_view2;
        // The book's link is fetched in the background, so a non-null last URL marks the page as
        // ready.
        waitUntil(() -> shadowOf(webView(page._webview1)).getLastLoadedUrl() != null);
        return page;
    }

    private static WebView webView(WebViewWrapper w) {
        return (WebView) view(w);
    }

    /** True when the heart shows heart.png (red), false for heart_trang.png (white). */
    private static boolean redHeart(sach_view2 page) {
        // Samples a single pixel at (24,24) of the button's background bitmap. The mask below
        // drops alpha so that only the RGB value is compared.
        int pixel = ((BitmapDrawable) view(page._btn_yeu_thich).getBackground()).getBitmap().getPixel(24, 24);
        return (pixel & 0xffffff) == 0xe53935;
    }

    private static String favourites() throws Exception {
        java.io.File f = new java.io.File(File.getDirRootExternal(), FAVOURITES);
        // A missing file counts as empty, so absence checks work before the first save.
        return f.exists() ? File.ReadString(File.getDirRootExternal(), FAVOURITES) : "";
    }

    @Test
    public void readsTheBook() throws Exception {
        // Fixes the device id and model so that the statistics row's phone fields have known
        // values.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowBuild.setModel("Redmi Note 12 Pro+");
        waitForVersion();
        sach_view2 page = open(TITLE);
        assertEquals("https://drive.google.com/file/d/1NkB7qXe3LmPz9RtYw2D/view?usp=sharing",
                shadowOf(webView(page._webview1)).getLastLoadedUrl());
        assertEquals(TITLE, page._label_tieu_de.getText());
        // Bit 8192 of the window flags must be set while the book is shown.
        assertTrue((activity.getWindow().getAttributes().flags & 8192) != 0);
        // The statistics row is posted in the background, so the test waits for the server to
        // record it.
        waitUntil(() -> !server.rows("SCRIPT_ID_STATS").isEmpty());
        waitUntil(() -> shadowOf(webView(page._webview_affilate)).getLastLoadedUrl() != null);
        assertEquals("https://example.com/affiliate", shadowOf(webView(page._webview_affilate)).getLastLoadedUrl());
        Map<String, String> row = server.rows("SCRIPT_ID_STATS").get(0);
        // Date and time are stored with a leading apostrophe: date as dd/dd/dddd/dddd, time as
        // dd:dd:dd.
        assertTrue(row.get("date"), row.get("date").matches("'\\d\\d/\\d\\d/\\d{4}/\\d{4}"));
        assertTrue(row.get("time"), row.get("time").matches("'\\d\\d:\\d\\d:\\d\\d"));
        // phone_name joins manufacturer, model and product with hyphens.
        assertEquals(Build.MANUFACTURER + "-Redmi Note 12 Pro+-" + Build.PRODUCT, row.get("phone_name"));
        assertEquals("a1b2c3d4e5f60718", row.get("phone_serial"));
        assertEquals("'" + TITLE, row.get("ten_sach"));

        assertFalse(redHeart(page));
        click(page._btn_yeu_thich);
        // A save writes the title followed by a newline.
        assertEquals(TITLE + "\n", favourites());
        assertTrue(redHeart(page));
    }

    @Test
    public void heartTogglesAndReopenShowsIt() throws Exception {
        waitForVersion();
        sach_view2 page = open(TITLE);
        // The first click saves the title and the second removes it again, leaving the heart
        // white.
        click(page._btn_yeu_thich);
        click(page._btn_yeu_thich);
        assertFalse(favourites().contains(TITLE));
        assertFalse(redHeart(page));
        click(page._btn_yeu_thich); // the file is there now: the title is added to it
        assertTrue(favourites().contains(TITLE));
        assertTrue(redHeart(page));

        // page is still the reference from the first open, so the next checks rely on MainPage
        // reusing the same sach_view2 for every book.
        click(page._btn_quay_ve);
        open(OTHER);
        assertFalse(redHeart(page));
        click(page._btn_quay_ve);
        open(TITLE);
        assertTrue(redHeart(page));
        click(page._btn_yeu_thich);
        assertFalse(favourites().contains(TITLE));
        assertFalse(redHeart(page));
    }

    @Test
    public void offlineLoadsNoBook() throws Exception {
        waitForVersion();
        pick(TITLE);
        // The server stops after the pick but before the open, so only the link fetch fails.
        server.stop();
        click(mainPage._btn_xem_sach);
        waitUntil(() -> "Lỗi tải dữ liệu. Vui lòng kiểm tra đường truyền Internet của bạn!".equals(toast()));
        // After the error toast, no URL was ever loaded.
        assertNull(shadowOf(webView(mainPage._page_sach_view2._webview1)).getLastLoadedUrl());
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        waitForVersion();
        sach_view2 page = open(TITLE);
        waitUntil(() -> !server.rows("SCRIPT_ID_STATS").isEmpty());
        long end = System.currentTimeMillis() + 500; // the key list jobs are sent after the statistics
        waitUntil(() -> System.currentTimeMillis() > end);
        // The activation button stays hidden until the protect timer has ticked.
        assertFalse(shown(page._btn_kich_hoat));
        page._timer1_tick(); // what the protect timer does when it ticks

        // An empty code gives a toast and no dialog.
        click(page._btn_kich_hoat);
        assertEquals("Bạn chưa nhập mã kích hoạt!", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        page._txt_ma_kich_hoat.setText("ABCDEFGHJK234");
        click(page._btn_kich_hoat);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mã kích hoạt không tồn tại. Vui lòng nhập mã kích hoạt khác",
                shadowOf(dialog).getMessage().toString());
        // A refused code clears the field, leaves the button shown and adds no row to the
        // activated keys.
        assertEquals("", page._txt_ma_kich_hoat.getText());
        assertTrue(shown(page._btn_kich_hoat));
        assertTrue(server.rows("SCRIPT_ID_ACTIVATED_KEYS").isEmpty());
    }
}
