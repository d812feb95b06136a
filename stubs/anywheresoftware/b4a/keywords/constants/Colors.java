// Stand-in for B4A's Colors keyword object: colour constants and RGB.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int White = Color.WHITE;

    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}
