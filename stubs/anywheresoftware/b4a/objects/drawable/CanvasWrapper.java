// Stand-in for B4A's Canvas object: only its Bitmap wrapper, which loads images through File (assets aware).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws IOException {
            try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + File.Combine(dir, fileName));
                }
                setObject(bitmap);
            }
        }

        /** Loads the image scaled to width x height, or to fit inside them when keepAspectRatio. */
        public void InitializeResize(String dir, String fileName, int width, int height, boolean keepAspectRatio)
                throws IOException {
            Initialize(dir, fileName);
            Bitmap source = getObject();
            int w = width;
            int h = height;
            if (keepAspectRatio) {
                float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
                w = Math.max(1, Math.round(source.getWidth() * scale));
                h = Math.max(1, Math.round(source.getHeight() * scale));
            }
            setObject(Bitmap.createScaledBitmap(source, w, h, true));
        }
    }
}
