package com.fensatia.game.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hooks a channel plugin implements. FensatiaCore forwards each of the game Activity's callbacks,
 * plus the GM store call, to the registered BzCore.
 */
public interface BzCore extends BzPlugin{
    /**
     * Type key passed to BzPluginFactory.initPlugin. FensatiaCore casts whatever is registered under
     * it to BzCore, so that plugin must implement this interface.
     */
    int PLUGIN_TYPE = 0;

    /**
     * 初始化接口
     */
    void init(Activity activity);
    /**
     * CP的Activity 里面的 onCreate 方法
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * CP的Activity 里面的 onStart 方法
     */
    void onStart(Activity activity);

    /**
     * CP的Activity 里面的 onPause 方法
     */
    void onPause(Activity activity);

    /**
     * CP的Activity 里面的 onResume 方法
     */
    void onResume(Activity activity);

    /**
     * CP的Activity 里面的 onStop 方法
     */
    void onStop(Activity activity);

    /**
     * CP的Activity 里面的 onDestroy 方法
     */
    void onDestroy(Activity activity);
    /**
     * CP的Activity 里面的 onRestart 方法
     */
    void onRestart(Activity activity);

    /**
     * CP的Activity 里面的 onBackPressed 方法
     */
    void onBackPressed();

    /**
     * CP的Activity 里面的 onNewIntent方法
     */
    void onNewIntent(Intent intent);

    /**
     * CP的Activity 里面的 onConfigurationChanged 方法
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * CP的Activity 里面的 onSaveInstanceState 方法
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * CP的Activity 里面的 onRestoreInstanceState 方法
     */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * CP的Activity 里面的 onActivityResult 方法
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * CP的Activity 里面的 onRequestPermissionsResult 方法
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * CP的Activity 里面的 onWindowFocusChanged 方法
     */
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * CP的Activity 里面的 onKeyDown 方法
     *
     * @param keyCode the key code
     * @param event   the event
     * @return the boolean
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
    /**
     * 打开GM商店
     */
    void openGMStore(Activity activity, int type, GmClickListener clickListener);

}
