/*
 * Walks the category flow from MainPage to Danh_muc, into a category's book list in Danh_muc_view,
 * on to Sach_view, and back. pick waits until the view page's _loai_danh_muc is empty again, which
 * shows the category was consumed. title reads child view 8 of a list row. Each back button must
 * show the previous page's controls and hide the current ones. Empty categories must toast and
 * stay on Danh_muc, and a row picked earlier must not survive going back.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Categories: MainPage → Danh_muc → Danh_muc_view (a category's books) → Sach_view, and back. */
public class CategoriesTest extends AppTest {
    private danh_muc categories() throws InterruptedException {
        waitForVersion();
        click(mainPage._btn_danh_muc);
        return mainPage._page_danh_muc;
    }

    /** Clicks a category button and waits until the view page has used (and cleared) the category. */
    private void pick(B4XViewWrapper category) throws InterruptedException {
        click(category);
        waitUntil(() -> mainPage._page_danh_muc._page_danh_muc_view._loai_danh_muc.isEmpty());
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String title(customlistview clv, int row) {
        return clv._getpanel(row).GetView(8).getText();
    }

    @Test
    public void categoryListsItsBooksAndOpensOne() throws Exception {
        // The clipboard is set beforehand and checked afterwards, so listing a category must leave
        // its content untouched.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "Ghi chú của tôi"));
        danh_muc dm = categories();
        assertTrue(shown(dm._btn_noi_khoa));
        pick(dm._btn_noi_khoa);
        danh_muc_view dv = dm._page_danh_muc_view;
        customlistview clv = dv._customlistview_danh_muc_view;
        assertTrue(shown(dv._btn_mo_sach));
        assertFalse(shown(dm._btn_noi_khoa));
        assertEquals("NỘI KHOA", dv._label_tieu_de.getText());
        // The category lists exactly its two books, in this order.
        assertEquals(2, clv._getsize());
        assertEquals("Bệnh học Nội khoa", title(clv, 0));
        assertEquals("Điện tâm đồ thực hành", title(clv, 1));
        assertEquals("Ghi chú của tôi", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // The tapped row is tinted rgb(229,204,255) and the other row returns to white.
        clickRow(clv, 1);
        assertEquals(Color.rgb(229, 204, 255), colour(clv, 1));
        assertEquals(Color.WHITE, colour(clv, 0));
        click(dv._btn_mo_sach);
        sach_view sv = dv._page_sach_view;
        String url = "https://drive.google.com/file/d/1Hs4GvKp8ZcWq2NjLe6T/view?usp=sharing";
        // The book link loads in the background, so the test waits for the exact URL.
        waitUntil(() -> url.equals(shadowOf((WebView) view(sv._webview1)).getLastLoadedUrl()));
        assertTrue(shown(sv._webview1));
        assertFalse(shown(dv._btn_mo_sach));
        assertEquals("Điện tâm đồ thực hành", sv._label_tieu_de.getText());

        click(sv._btn_quay_ve);
        assertTrue(shown(dv._btn_mo_sach));
        assertFalse(shown(sv._webview1));
        click(dv._btn_quay_ve);
        assertTrue(shown(dm._btn_noi_khoa));
        click(dm._btn_quay_ve);
        assertTrue(shown(mainPage._btn_danh_muc));
        assertFalse(shown(dm._btn_quay_ve));
    }

    @Test
    public void emptyCategoryGoesBackAndNextCategoryListsOnlyItsBooks() throws Exception {
        danh_muc dm = categories();
        danh_muc_view dv = dm._page_danh_muc_view;
        // the first category shown has no book: toast, Danh_muc again
        pick(dm._btn_phap_y);
        assertEquals("Không có dữ liệu để hiển thị", toast());
        assertTrue(shown(dm._btn_phap_y));
        assertFalse(shown(dv._btn_mo_sach));

        pick(dm._btn_noi_khoa);
        // The list is rebuilt for each category, so Nhi khoa shows only its own two books and none
        // of Nội khoa's.
        assertEquals(2, dv._customlistview_danh_muc_view._getsize());
        click(dv._btn_quay_ve);
        pick(dm._btn_nhi_khoa);
        customlistview clv = dv._customlistview_danh_muc_view;
        assertEquals("NHI KHOA", dv._label_tieu_de.getText());
        assertEquals(2, clv._getsize());
        assertEquals("Bệnh học Nhi khoa", title(clv, 0));
        assertEquals("Dinh dưỡng trẻ em", title(clv, 1));

        // an empty category once the view page exists
        click(dv._btn_quay_ve);
        // Clears the earlier toast so that the next assertion sees a newly shown one.
        ShadowToast.reset();
        pick(dm._btn_phap_y);
        assertEquals("Không có dữ liệu để hiển thị", toast());
        assertTrue(shown(dm._btn_phap_y));
        assertFalse(shown(dv._btn_mo_sach));
    }

    @Test
    public void openWithoutPickedBookToasts() throws Exception {
        danh_muc dm = categories();
        danh_muc_view dv = dm._page_danh_muc_view;
        // With no row tapped, the open button only toasts and the page stays.
        pick(dm._btn_san_khoa);
        click(dv._btn_mo_sach);
        assertEquals("Vui lòng chọn sách cần đọc", toast());
        assertTrue(shown(dv._btn_mo_sach));

        // a row picked, then back: the pick is dropped
        clickRow(dv._customlistview_danh_muc_view, 0);
        click(dv._btn_quay_ve);
        pick(dm._btn_san_khoa);
        // Clears the first toast; the second must appear again because the earlier pick was
        // dropped.
        ShadowToast.reset();
        click(dv._btn_mo_sach);
        assertEquals("Vui lòng chọn sách cần đọc", toast());
        assertTrue(shown(dv._btn_mo_sach));
    }
}
