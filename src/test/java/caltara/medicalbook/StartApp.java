/*
 * Prints one line per public field of the main page whose wrapper holds a View. The line gives the
 * field name without its first character, whether the view is shown and enabled, and its text when
 * it is a TextView. The columns are padded for alignment.
 */
package caltara.medicalbook;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

import org.junit.Test;

import java.lang.reflect.Field;

/** The start command (see README): starts the app and prints the views of the page it shows. */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        waitForVersion();
        for (Field f : b4xmainpage.class.getFields()) {
            Object value = f.get(mainPage);
            if (value instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) value).getObject() instanceof View) {
                View v = view((AbsObjectWrapper<?>) value);
                String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                System.out.printf("%-32s visible=%-5b enabled=%-5b %s%n", f.getName().substring(1), v.isShown(),
                        v.isEnabled(), text);
            }
        }
    }
}
