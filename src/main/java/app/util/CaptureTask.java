package app.util;

import android.graphics.Bitmap;

import app.sdk.core.SdkUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Draws the windows into the bitmap on the UI thread for a capture started on another thread,
 * hands back what went wrong, and releases the waiting thread.
 */
public class CaptureTask implements Runnable {
    public final List<WindowSnapshot> snapshots;
    public final Bitmap bitmap;
    public final AtomicReference<Exception> exceptionRef;
    public final CountDownLatch latch;

    public CaptureTask(List<WindowSnapshot> snapshots, Bitmap bitmap, AtomicReference<Exception> exceptionRef, CountDownLatch latch) {
        this.snapshots = snapshots;
        this.bitmap = bitmap;
        this.exceptionRef = exceptionRef;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            SdkUtils.drawWindows(snapshots, bitmap);
        } catch (Exception e) {
            exceptionRef.set(e);
        } finally {
            latch.countDown();
        }
    }
}
