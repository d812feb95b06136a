// Stand-in for B4A's Phone library object: device facts and system settings.
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A system setting's value: android_id from Settings.Secure, others from Global then System; "" if unset. */
    public static String GetSettings(String setting) {
        ContentResolver cr = BA.applicationContext.getContentResolver();
        String value;
        if (Settings.Secure.ANDROID_ID.equals(setting)) {
            value = Settings.Secure.getString(cr, setting);
        } else {
            value = Settings.Global.getString(cr, setting);
            if (value == null) {
                value = Settings.System.getString(cr, setting);
            }
        }
        return value == null ? "" : value;
    }
}
