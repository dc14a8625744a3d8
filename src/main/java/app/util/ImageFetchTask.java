/*
 * Receives what ImageDownloadTask posts from a pool thread and passes a non-null picture with its
 * address to the ImageLoader.ImageCallback; a null result, from a failed fetch or decode, is
 * dropped.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Created on the UI thread; hands a fetched picture to its callback there.
 */
public class ImageFetchTask extends Handler {
    public final ImageLoader imageLoader;
    public final ImageLoader.ImageCallback imageCallback;
    public final String imageUrl;

    public ImageFetchTask(ImageLoader imageLoader, ImageLoader.ImageCallback imageCallback, String imageUrl) {
        // The main looper makes handleMessage run on the UI thread from whichever thread builds
        // this handler.
        super(Looper.getMainLooper());
        this.imageLoader = imageLoader;
        this.imageCallback = imageCallback;
        this.imageUrl = imageUrl;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.obj != null) {
            imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
        }
    }
}
