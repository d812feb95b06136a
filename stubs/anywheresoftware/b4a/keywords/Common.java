// Stand-in for the B4A runtime's Common keywords: the members the generated code calls, on Android's own classes.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final DateTime DateTime = new DateTime();
    public static final Colors Colors = new Colors();
    private static final Random random = new Random();

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static B4AException LastException(BA ba) {
        return AbsObjectWrapper.ConvertToWrapper(new B4AException(), ba.getLastException());
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A modal message box: the dialog shows; unlike a device, the caller is not blocked until it closes. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Shows the dialog; closing it raises msgbox_result with the button pressed (-1 OK, -3 cancelled). */
    public static Object MsgboxAsync(CharSequence message, CharSequence title, final BA ba) {
        final int[] result = {-3};
        final AlertDialog dialog = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (d, which) -> result[0] = which).create();
        dialog.setOnDismissListener(d -> ba.raiseEvent(dialog, "msgbox_result", result[0]));
        dialog.show();
        return dialog;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        ba.waitFor(event, rsub, sender);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                rsub.resume(ba, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, milliseconds);
    }

    /** Raises "complete" for whoever waits for rsub, later on the main thread (never inside the call). */
    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rsub.waitForBA != null) {
                rsub.waitForBA.raiseEvent(rsub, "complete", value);
            }
        });
    }

    public static void StartActivity(BA ba, Object activity) {
        Context context = ba.activity != null ? ba.activity : BA.applicationContext;
        // Only an Intent is accepted in this stub; B4A's StartActivity also takes an activity
        // module or its name.
        Intent intent = (Intent) BA.unwrap(activity);
        if (ba.activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.Initialize();
        for (Object o : array) {
            list.Add(o);
        }
        return list;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A random integer from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static char Chr(int code) {
        return (char) code;
    }
}
