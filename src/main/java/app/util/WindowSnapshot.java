package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * One window of the activity for a screenshot: its root view, where it sits, and its layout params.
 */
public class WindowSnapshot {
    public final View view;
    public final Rect rect;
    public final WindowManager.LayoutParams params;

    public WindowSnapshot(View view, Rect rect, WindowManager.LayoutParams params) {
        this.view = view;
        this.rect = rect;
        this.params = params;
    }
}
