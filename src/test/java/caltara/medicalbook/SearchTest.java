/*
 * Covers the search job on MainPage. Typing gives suggestions, the search lists matching books
 * with alternating row colours and fitted covers, and a tapped row is tinted. The view button
 * opens the pick in Sach_view2, and back restores MainPage. openPanelAndType waits for the version
 * check that enables the search button, opens the panel, and types. Empty text and no match each
 * toast, a no-match search empties the list, and viewing without a pick only toasts.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import anywheresoftware.b4a.keywords.Common;

import b4a.example3.customlistview;

import org.junit.Test;

/** The search job on MainPage: suggestions, the matching books listed, one picked and opened in Sach_view2. */
public class SearchTest extends AppTest {
    private AutoCompleteTextView openPanelAndType(String text) throws Exception {
        waitForVersion();
        click(mainPage._btn_tim_kiem);
        assertTrue(shown(mainPage._panel_tim_sach));
        AutoCompleteTextView edit = (AutoCompleteTextView) view(mainPage._autocompleteedittext_ten_sach);
        edit.setText(text);
        return edit;
    }

    @Test
    public void searchesPicksAndOpensTheBook() throws Exception {
        // "B" yields two suggestions, in the order Nhi khoa then Nội khoa.
        AutoCompleteTextView edit = openPanelAndType("B");
        ListAdapter suggestions = edit.getAdapter();
        assertEquals(2, suggestions.getCount());
        assertEquals("Bệnh học Nhi khoa", suggestions.getItem(0));
        assertEquals("Bệnh học Nội khoa", suggestions.getItem(1));

        edit.setText("Bệnh học");
        click(mainPage._btn_tim_sach);
        customlistview clv = mainPage._customlistview_tim_kiem;
        // Rows are filled in the background, so the test waits for both rows and row 1's
        // background.
        waitUntil(() -> clv._getsize() == 2 && ((View) clv._getpanel(1).getObject()).getBackground() != null);
        // In this list the title is child view 7, not 8 as in the other lists.
        assertEquals("Bệnh học Nội khoa", clv._getpanel(1).GetView(7).getText());
        assertEquals(Color.WHITE, colour(clv, 0));
        assertEquals(Color.rgb(204, 229, 255), colour(clv, 1));
        // the 60x80 cover from the assets, fitted into 200x160 dip
        Bitmap cover = ((BitmapDrawable) ((ImageView) clv._getpanel(1).GetView(2).getObject()).getDrawable()).getBitmap();
        // The 60x80 cover is scaled by 2 to reach the 160 dip height, which gives a width of 120,
        // within the 200 dip limit.
        assertEquals(Common.DipToCurrent(160), cover.getHeight());
        assertEquals(Common.DipToCurrent(120), cover.getWidth());

        clickRow(clv, 1);
        waitUntil(() -> colour(clv, 1) == Color.rgb(229, 204, 255));
        assertEquals(Color.WHITE, colour(clv, 0));

        click(mainPage._btn_xem_sach);
        sach_view2 book = mainPage._page_sach_view2;
        WebView web = (WebView) view(book._webview1);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://drive.google.com/file/d/1NkB7qXe3LmPz9RtYw2D/view?usp=sharing",
                shadowOf(web).getLastLoadedUrl());
        assertEquals("Bệnh học Nội khoa", book._label_tieu_de.getText());
        assertTrue(shown(book._webview1));
        assertFalse(shown(mainPage._btn_tim_kiem));

        click(book._btn_quay_ve);
        assertTrue(shown(mainPage._btn_tim_kiem));
        assertFalse(shown(book._webview1));
    }

    @Test
    public void emptyTextAndNoMatchToast() throws Exception {
        openPanelAndType("");
        click(mainPage._btn_tim_sach);
        assertEquals("Bạn chưa nhập Tên sách cần tìm", toast());

        // A successful search first fills the list, so the no-match search below must also empty
        // it to 0.
        mainPage._autocompleteedittext_ten_sach.setText("khoa");
        click(mainPage._btn_tim_sach);
        waitUntil(() -> mainPage._customlistview_tim_kiem._getsize() > 0);
        mainPage._autocompleteedittext_ten_sach.setText("Tim mạch");
        click(mainPage._btn_tim_sach);
        assertEquals("Không tìm thấy sách bạn cần tìm!", toast());
        assertEquals(0, mainPage._customlistview_tim_kiem._getsize());
    }

    @Test
    public void viewWithNoBookPickedToastsAndCloseHidesThePanel() throws Exception {
        openPanelAndType("Bệnh học");
        click(mainPage._btn_tim_sach);
        waitUntil(() -> mainPage._customlistview_tim_kiem._getsize() == 2);
        click(mainPage._btn_xem_sach);
        // Without a tapped row the panel stays open and only a toast appears.
        assertEquals("Vui lòng chọn sách cần đọc", toast());
        assertTrue(shown(mainPage._panel_tim_sach));

        click(mainPage._btn_dong_panel_tim_sach);
        assertFalse(shown(mainPage._panel_tim_sach));
        assertTrue(shown(mainPage._btn_tim_kiem));
    }
}
