/*
 * Drives the support page that MainPage's contact button opens, and checks what reaches the sheet
 * server. A valid send clears the three fields, draws a new code and stores one row whose values
 * start with an apostrophe. Invalid input gives one toast per press, in a fixed order, and only an
 * empty or wrong code draws a new code. A failed send keeps the text and the code, so a later
 * press of the same button succeeds. openSupport, send, captcha and assertCleared are the shared
 * steps, and page holds the support page opened by the current test.
 */
package caltara.medicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import appsscript.SheetServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class SupportTest extends AppTest {
    /**
     * Key under which server.rows returns the support rows this page sends.
     */
    private static final String SHEET = "YOUR_SCRIPT_ID";
    private static final String SENT = "Gửi phản hồi thành công!\n Chúc bạn có một ngày làm việc thuận lợi!";
    private static final String FAILED = "Gửi phản hồi thất bại!\n Vui lòng kiểm tra đường truyền Internet của bạn!";
    private tro_giup page;

    /** MainPage's "Liên hệ" button (event btn_tro_giup) shows Tro_giup with a fresh 6-character code. */
    private String openSupport() throws Exception {
        waitForVersion();
        click(mainPage._btn_lien_he);
        page = mainPage._page_tro_giup;
        assertTrue(shown(page._btn_gui_phan_hoi));
        assertFalse(shown(mainPage._btn_lien_he));
        return captcha();
    }

    private String captcha() {
        String code = page._label_captcha.getText();
        // The pattern allows digits, capital letters and lowercase a to p only, so a code
        // containing q would fail the check.
        assertTrue(code, code.matches("[0-9A-Za-p]{6}"));
        return code;
    }

    private void send(String phone, String text, String code) {
        page._txt_so_dien_thoai.setText(phone);
        page._txt_noi_dung_ho_tro.setText(text);
        page._txt_ma_bao_ve.setText(code);
        click(page._btn_gui_phan_hoi);
    }

    private void assertCleared() {
        assertEquals("", page._txt_so_dien_thoai.getText());
        assertEquals("", page._txt_noi_dung_ho_tro.getText());
        assertEquals("", page._txt_ma_bao_ve.getText());
    }

    @Test
    public void supportRequestReachesTheSupportSheetAndBackReturnsToMainPage() throws Exception {
        // A fixed ANDROID_ID lets the phone_serial column be compared with a known value below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String code = openSupport();
        String text = "Sách Nhi khoa không mở được & lỗi 100%? a+b";
        send("+84912345678", text, code);
        waitUntil(() -> SENT.equals(toast()));
        assertCleared();
        // A successful send also draws a new code, so the old one cannot be sent again.
        assertNotEquals(code, captcha());

        assertEquals(1, server.rows(SHEET).size());
        Map<String, String> row = server.rows(SHEET).get(0);
        // An apostrophe, then groups of two, two, four and four digits, each separated by a slash.
        assertTrue(row.get("date"), row.get("date").matches("'\\d\\d/\\d\\d/\\d{4}/\\d{4}"));
        assertTrue(row.get("time"), row.get("time").matches("'\\d\\d:\\d\\d:\\d\\d"));
        // phone_name joins MANUFACTURER, MODEL and PRODUCT with hyphens.
        assertEquals(Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.PRODUCT, row.get("phone_name"));
        assertEquals("9774d56d682e549c", row.get("phone_serial"));
        assertEquals("'+84912345678", row.get("phone"));
        // The text carries &, %, + and ?, and must arrive unchanged after the apostrophe.
        assertEquals("'" + text, row.get("noi_dung"));

        // Back hides the support page and shows the main page's contact button again.
        click(page._btn_quay_ve);
        assertTrue(shown(mainPage._btn_lien_he));
        assertFalse(shown(page._btn_gui_phan_hoi));
    }

    @Test
    public void checksShowTheirMessagesInOrderAndRenewTheCodeOnAnEmptyOrWrongEntry() throws Exception {
        String code = openSupport();
        // nothing entered: only the text is required
        send("", "", "");
        // One toast for three empty fields shows that the checks stop at the first failure, and
        // that an empty phone is not an error.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Bạn chưa nhập nội dung cần hỗ trợ", toast());
        // A missing text does not draw a new code.
        assertEquals(code, captcha());

        // a wrong phone stops the send, all else right: one with letters is cleared, a short one stays
        send("0912abc678", "Cần hỗ trợ", code);
        // The count rises by exactly one for each press, here to 2.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Số điện thoại phải là dạng 'Số'", toast());
        // A phone with letters is cleared, while the short phone below is kept as typed.
        assertEquals("", page._txt_so_dien_thoai.getText());
        send("091234", "Cần hỗ trợ", code);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Số điện thoại bạn nhập chưa đúng!", toast());
        assertEquals("091234", page._txt_so_dien_thoai.getText());
        assertEquals(code, captcha());

        // the empty code draws a new one
        send("", "Cần hỗ trợ", "");
        // This is the fourth toast; the empty code replaces the code on screen.
        assertEquals("Bạn chưa nhập mã bảo vệ", toast());
        String code2 = captcha();
        assertNotEquals(code, code2);

        // the code shown before is no longer valid: cleared and a new one drawn
        send("", "Cần hỗ trợ", code);
        // Five toasts after five presses confirm that each rejected press shows one message.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("Mã bảo vệ bạn nhập chưa đúng\n Vui lòng nhập lại chính xác mã bảo vệ mới!", toast());
        // A wrong code clears only the code field; the text stays for the next try.
        assertEquals("Cần hỗ trợ", page._txt_noi_dung_ho_tro.getText());
        assertEquals("", page._txt_ma_bao_ve.getText());
        assertNotEquals(code2, captcha());

        // jobs answer in the order sent: once this one is on the sheet, none was sent before it
        send("", "Cần hỗ trợ", captcha());
        waitUntil(() -> SENT.equals(toast()));
        // A single row proves that none of the rejected presses reached the server.
        assertEquals(1, server.rows(SHEET).size());
        assertEquals("'", server.rows(SHEET).get(0).get("phone"));
    }

    @Test
    public void unreachableServerReportsTheFailureAndKeepsTheTextForALaterTry() throws Exception {
        String code = openSupport();
        // Stopping the server before the first press makes the send fail.
        server.stop();
        send("", "Lần một", code);
        waitUntil(() -> FAILED.equals(toast()));
        assertFalse(ShadowToast.showedToast(SENT));
        assertEquals("Lần một", page._txt_noi_dung_ho_tro.getText());
        // The failure keeps the code, so the retry can reuse what is still in the fields.
        assertEquals(code, captcha());

        server = SheetServer.start(0);
        // The retry must see the new server's url, so the property is set before the button is
        // pressed.
        System.setProperty("medicalbook.server", server.url());
        // Nothing is typed again; the retry sends the text and code the failed send left in place.
        click(page._btn_gui_phan_hoi);
        waitUntil(() -> SENT.equals(toast()));
        assertCleared();
        List<Map<String, String>> rows = server.rows(SHEET);
        assertEquals(1, rows.size());
        assertEquals("'Lần một", rows.get(0).get("noi_dung"));
    }
}
