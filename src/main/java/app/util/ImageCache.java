package app.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pictures by address, held softly so that memory pressure can drop them.
 */
public class ImageCache extends ConcurrentHashMap<String, SoftReference<Drawable>> {
}
