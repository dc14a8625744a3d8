package com.telrovo.wssg;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Size of the screen's notch (display cutout) in pixels, 0 when there is none or the system
 * cannot tell (before Android P, or before the window is laid out).
 */
public class NotchUtils {

    /**
     * In landscape the notch sits on a short side, so its size is the larger of the left and
     * right insets; in portrait it is the top inset.
     */
    public static int getNotchHeight(Activity activity, boolean isLandscape) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        if (isLandscape) {
            return Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
        }
        return cutout.getSafeInsetTop();
    }
}
