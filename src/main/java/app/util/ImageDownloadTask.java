package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Runs on the loader's pool: fetches the picture, keeps it in the cache and hands it to the fetch
 * task on the UI thread.
 */
public class ImageDownloadTask implements Runnable {
    public final ImageLoader imageLoader;
    public final Context context;
    public final String imageUrl;
    public final ImageFetchTask handler;

    public ImageDownloadTask(ImageLoader imageLoader, Context context, String imageUrl, ImageFetchTask handler) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = ImageLoader.loadImageFromUrl(context, imageUrl);
        if (drawable != null) {
            imageLoader.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
        }
        handler.sendMessage(handler.obtainMessage(0, drawable));
    }
}
