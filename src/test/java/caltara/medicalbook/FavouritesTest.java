/*
 * Checks the favourites flow. Titles saved in Sach_yeu_thich.txt, one per line, are listed with
 * number, title, author, publisher, link id and cover. The picked one opens in Sach_view3, and a
 * second visit rebuilds the list and reuses that page. checkRow reads a row's children by index: 1
 * number, 8 title, 6 author, 9 publisher, 4 link id, 2 cover. A missing file must show the no-data
 * label with an empty list, and the open button must refuse when nothing is picked.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example3.customlistview;

import org.junit.Test;

/** Favourites: MainPage → Sach_yeu_thich lists the saved titles' books → Sach_view3 opens the picked one. */
public class FavouritesTest extends AppTest {
    private static final String FILE = "Sach_yeu_thich.txt";

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void checkRow(B4XViewWrapper row, String n, String title, String author, String publisher,
            String cover, String link) throws Exception {
        assertEquals(n, row.GetView(1).getText());
        assertEquals(title, row.GetView(8).getText());
        assertEquals(author, row.GetView(6).getText());
        assertEquals(publisher, row.GetView(9).getText());
        assertEquals(link, row.GetView(4).getText());
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.GetView(2).getObject()).getDrawable()).getBitmap();
        Bitmap art = BitmapFactory.decodeStream(BA.applicationContext.getAssets().open(cover));
        // Compares aspect ratios by cross-multiplying, which avoids division. For example, art of
        // 60x80 shown at 120x160 gives 60*160 = 80*120 = 9600.
        assertEquals(art.getWidth() * shown.getHeight(), art.getHeight() * shown.getWidth());
        // The centre pixel ties the shown image to that cover asset.
        assertEquals(centre(art), centre(shown));
    }

    @Test
    public void listsTheFavouritesAndOpensOne() throws Exception {
        waitForVersion();
        // as the heart button saves them: each title then "\n"
        File.WriteString(File.getDirRootExternal(), FILE, "Bệnh học Nội khoa\nTai mũi họng thực hành\n");
        click(mainPage._btn_yeu_thich);
        sach_yeu_thich page = mainPage._page_sach_yeu_thich;
        customlistview clv = page._customlistview_sach_yeu_thich;
        // Rows are filled in the background, so the test waits for both rows and the second row's
        // background.
        waitUntil(() -> clv._getsize() == 2 && ((View) clv._getpanel(1).getObject()).getBackground() != null);
        assertFalse(shown(page._label_khong_du_lieu));
        checkRow(clv._getpanel(0), "1", "Bệnh học Nội khoa", "Nguyễn Văn An", "NXB Y học", "bia_noi_khoa.png",
                "1NkB7qXe3LmPz9RtYw2D");
        checkRow(clv._getpanel(1), "2", "Tai mũi họng thực hành", "Bùi Thanh Tâm", "NXB Khoa học và Kỹ thuật",
                "bia_tai_mui_hong.png", "1Zo2XcVb6NmAs8DfGh4L");
        // Unpicked rows alternate: row 0 is white and row 1 is rgb(204,229,255).
        assertEquals(Color.WHITE, colour(clv, 0));
        assertEquals(Color.rgb(204, 229, 255), colour(clv, 1));

        clickRow(clv, 1);
        // Tapping a row switches its colour to the pick tint rgb(229,204,255).
        waitUntil(() -> colour(clv, 1) == Color.rgb(229, 204, 255));
        assertEquals(Color.WHITE, colour(clv, 0));

        click(page._btn_mo_sach);
        sach_view3 book = page._page_sach_view3;
        WebView web = (WebView) view(book._webview1);
        waitUntil(() -> "https://drive.google.com/file/d/1Zo2XcVb6NmAs8DfGh4L/view?usp=sharing"
                .equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(shown(book._webview1));
        assertEquals("Tai mũi họng thực hành", book._label_tieu_de.getText());
        // Opening the book hides MainPage's controls.
        assertFalse(shown(mainPage._btn_yeu_thich));

        // back, then again: the list is made afresh and the other book opens on the page already created
        click(book._btn_quay_ve);
        click(mainPage._btn_yeu_thich);
        // Waits until the rebuilt list again has two rows, starting at number "1".
        waitUntil(() -> clv._getsize() == 2 && "1".equals(clv._getpanel(0).GetView(1).getText()));
        clickRow(clv, 0);
        click(page._btn_mo_sach);
        waitUntil(() -> "https://drive.google.com/file/d/1NkB7qXe3LmPz9RtYw2D/view?usp=sharing"
                .equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("Bệnh học Nội khoa", book._label_tieu_de.getText());
    }

    @Test
    public void noFileAndNoBookPicked() throws Exception {
        waitForVersion();
        // Without the file there are no favourites at all.
        File.Delete(File.getDirRootExternal(), FILE);
        click(mainPage._btn_yeu_thich);
        sach_yeu_thich page = mainPage._page_sach_yeu_thich;
        assertTrue(shown(page._label_khong_du_lieu));
        assertEquals("Không có dữ liệu để hiển thị", toast());
        assertEquals(0, page._customlistview_sach_yeu_thich._getsize());

        // With an empty list nothing can be picked, so opening only toasts.
        click(page._btn_mo_sach);
        assertEquals("Vui lòng chọn sách cần đọc", toast());
        assertTrue(shown(page._btn_mo_sach));

        click(page._btn_quay_ve);
        assertTrue(shown(mainPage._btn_yeu_thich));
        assertFalse(shown(page._btn_quay_ve));
    }
}
