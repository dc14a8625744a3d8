package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from their address on a pool thread and hands them to an ImageCallback on the UI
 * thread. The cache and the pool are shared by every loader.
 */
public class ImageLoader {
    public static ImageCache imageCache = new ImageCache();
    public static ExecutorService executorService = Executors.newFixedThreadPool(5);

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * Reads the picture at imageUrl; null when it cannot be fetched or decoded.
     */
    public static Drawable loadImageFromUrl(Context context, String imageUrl) {
        try {
            InputStream inputStream = new URL(imageUrl).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the drawable scaled to w x h pixels.
     */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
