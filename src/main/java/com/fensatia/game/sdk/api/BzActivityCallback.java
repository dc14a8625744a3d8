/*
 * Mirrors the Activity callbacks one for one, each taking the same arguments as the Activity
 * method of that name.
 */
package com.fensatia.game.sdk.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Registered with BzSDK.setActivityCallback; receives the game Activity's callbacks after the
 * core plugin.
 */
public interface BzActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * The only method returning a value; as with Activity.onKeyDown, true would mean the key event
     * was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
