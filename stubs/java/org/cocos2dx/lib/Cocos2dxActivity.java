/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity): no GL and no
 * Lua; it shows the game's surface view as a plain view in a frame that also holds the video
 * widgets, and keeps the static context the game's static calls read.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    protected FrameLayout mFrameLayout = null;
    private Cocos2dxGLSurfaceView mGLSurfaceView = null;
    private Cocos2dxVideoHelper mVideoHelper = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = onCreateGLSurfaceView();
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        mVideoHelper = new Cocos2dxVideoHelper(this, mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void setVideoCallbackListener(Cocos2dxVideoHelper.OnVideoExecuteCallbackListener listener) {
        mVideoHelper.setCallbackListener(listener);
    }

    public static boolean isAndroidEmulator() {
        String product = Build.PRODUCT;
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || (product != null && (product.contains("sdk") || product.contains("emulator")));
    }
}
