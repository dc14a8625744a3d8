/*
 * Forwards each activity lifecycle callback, new intents and activity results to the one
 * QianyouSDK instance, which does the actual work. Every method calls getInstance, so all of them
 * reach the same object and the state that init stores there. isSupportMethod answers false for
 * any name.
 */
package com.fensatia.gamesdk.qianyou;

import android.app.Activity;
import android.content.Intent;

import com.fensatia.game.sdk.api.BzCoreAdapter;

public class QianyouCore extends BzCoreAdapter {

    @Override
    public void init(Activity activity) {
        // This must run before the others. QianyouSDK skips onDestroy, onNewIntent and
        // onActivityResult until init has set its isInit flag.
        QianyouSDK.getInstance().init(activity);
    }

    @Override
    public void onStart(Activity activity) {
        QianyouSDK.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        QianyouSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        QianyouSDK.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        QianyouSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        QianyouSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        QianyouSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        QianyouSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QianyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
