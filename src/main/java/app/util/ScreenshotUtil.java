package app.util;

import android.app.Activity;
import android.os.Environment;

import app.sdk.core.SdkUtils;

import java.io.File;
import java.io.IOException;

/**
 * Saves what the activity shows, dialogs included, as a PNG in the shared Pictures folder.
 */
public class ScreenshotUtil {

    public static void saveScreenshot(Activity activity) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "fensatia_" + System.currentTimeMillis() + ".png");
        try {
            SdkUtils.saveBitmapAsPng(SdkUtils.captureActivityBitmap(activity), file);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
