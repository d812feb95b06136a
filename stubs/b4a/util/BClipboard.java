// Stand-in for the BClipboard library: text on Android's ClipboardManager.
package b4a.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import anywheresoftware.b4a.BA;

/**
 * Puts plain text on the system clipboard, labelled "text".
 */
public class BClipboard {
    private static ClipboardManager manager(BA ba) {
        return (ClipboardManager) ba.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setText(BA ba, String text) {
        manager(ba).setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
