/*
 * Walks the view tree under android.R.id.content after each page step. check skips hidden subtrees
 * and requires every shown view to be wholly on the screen. A WebView is checked by its requested
 * margins and size instead. A ScrollView's rows are checked one level deep against their own row,
 * since rows may scroll off the screen. words fails when text is taller than its area or a line
 * starts in the middle of a word. The test visits each page and job in turn, backing out before
 * the next one.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.streams.File;

import b4a.example3.customlistview;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * At the host's default screen (320 x 470 dip, 414 under the action bar), each view that a job shows lies
 * wholly on the screen or inside its list row, and its words show whole. Real text measuring needs the
 * native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest extends AppTest {
    private static String name(View v) {
        return v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }

    /**
     * Left and top are relative to the parent, so the box must lie inside the parent's width and
     * height.
     */
    private static boolean within(View v, int left, int top, int width, int height) {
        return left >= 0 && top >= 0 && left + width <= ((View) v.getParent()).getWidth()
                && top + height <= ((View) v.getParent()).getHeight();
    }

    /** Text is cut when its lines are higher than the view, a word when a line ends inside it. */
    private static void words(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        TextView t = (TextView) v;
        Layout layout = t.getLayout();
        // Compares the text's laid-out height with the view height minus the top and bottom
        // compound paddings.
        assertTrue(name(v) + " cut", layout.getHeight() <= t.getHeight() - t.getCompoundPaddingTop()
                - t.getCompoundPaddingBottom());
        // Each line after the first must follow whitespace. For example, a line starting at index
        // 10 needs a blank at index 9.
        for (int i = 1; i < layout.getLineCount(); i++) {
            assertTrue(name(v) + " breaks a word",
                    Character.isWhitespace(layout.getText().charAt(layout.getLineStart(i) - 1)));
        }
    }

    private void check(View v) {
        // A hidden view's whole subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) { // the host lays no WebView out: its place is the one asked for
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Uses the left and top margins with the requested width and height as the WebView's
            // box.
            assertTrue("WebView off the screen", within(v, lp.leftMargin, lp.topMargin, lp.width, lp.height));
        } else {
            assertTrue(name(v) + " not wholly on the screen", onScreen(v));
        }
        words(v);
        if (v instanceof ScrollView) {
            // The ScrollView's single child holds the rows. Only the rows' direct visible children
            // are checked, and not their descendants.
            ViewGroup rows = (ViewGroup) ((ScrollView) v).getChildAt(0);
            for (int r = 0; r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int i = 0; i < row.getChildCount(); i++) {
                    View c = row.getChildAt(i);
                    if (c.getVisibility() == View.VISIBLE) {
                        assertTrue(name(c) + " outside its row", within(c, c.getLeft(), c.getTop(), c.getWidth(),
                                c.getHeight()));
                        words(c);
                    }
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void checkScreen() {
        // Running the looper first lets pending layout finish before anything is measured.
        shadowOf(Looper.getMainLooper()).idle();
        check(activity.findViewById(android.R.id.content));
    }

    /**
     * Waits for the background rows, checks the screen with the list filled, then taps row 0 so
     * the following open button has a pick.
     */
    private void listed(customlistview clv) throws InterruptedException {
        waitUntil(() -> clv._getsize() > 0);
        checkScreen();
        clickRow(clv, 0);
    }

    @Test
    public void everyPageFitsTheDefaultScreen() throws Exception {
        waitForVersion();
        checkScreen();
        click(mainPage._btn_tim_kiem);
        mainPage._autocompleteedittext_ten_sach.setText("khoa");
        click(mainPage._btn_tim_sach);
        listed(mainPage._customlistview_tim_kiem);
        click(mainPage._btn_xem_sach);
        mainPage._page_sach_view2._timer1_tick(); // the protect timer shows the activation code's views
        checkScreen();
        click(mainPage._page_sach_view2._btn_quay_ve);
        click(mainPage._btn_dong_panel_tim_sach);

        click(mainPage._btn_danh_muc);
        danh_muc categories = mainPage._page_danh_muc;
        checkScreen();
        click(categories._btn_noi_khoa);
        danh_muc_view books = categories._page_danh_muc_view;
        listed(books._customlistview_danh_muc_view);
        click(books._btn_mo_sach);
        books._page_sach_view._timer1_tick();
        checkScreen();
        click(books._page_sach_view._btn_quay_ve);
        click(books._btn_quay_ve);
        click(categories._btn_quay_ve);

        // One saved title gives the favourites list a single row.
        File.WriteString(File.getDirRootExternal(), "Sach_yeu_thich.txt", "Tai mũi họng thực hành\n");
        click(mainPage._btn_yeu_thich);
        sach_yeu_thich favourites = mainPage._page_sach_yeu_thich;
        listed(favourites._customlistview_sach_yeu_thich);
        click(favourites._btn_mo_sach);
        favourites._page_sach_view3._timer1_tick();
        checkScreen();
        click(favourites._page_sach_view3._btn_quay_ve);
        // With the file deleted, the next visit shows the no-data label instead of a list.
        File.Delete(File.getDirRootExternal(), "Sach_yeu_thich.txt");
        click(mainPage._btn_yeu_thich);
        checkScreen(); // the "no data" label
        click(favourites._btn_quay_ve);

        click(mainPage._btn_lien_he);
        checkScreen();
    }
}
