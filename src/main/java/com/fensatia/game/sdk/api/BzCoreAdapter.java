/*
 * No-op implementation of every BzCore hook, so a channel plugin can extend it and override only
 * the callbacks it needs. Each void hook does nothing, onKeyDown reports the key as not handled,
 * and isSupportMethod answers false for every name.
 */
package com.fensatia.game.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A subclass that overrides nothing still passes FensatiaCore's cast to BzCore, and every call
 * forwarded to it then has no effect.
 */
public class BzCoreAdapter implements BzCore {
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key as not consumed. FensatiaCore returns this value to the caller unchanged.
        return false;
    }

    @Override
    public void openGMStore(Activity activity, int type, GmClickListener clickListener) {

    }


    /**
     * Returns false whatever the name, so a subclass must override this to report any method as
     * supported.
     */
    @Override
    public boolean isSupportMethod(String functionName) {
        return false;
    }
}
