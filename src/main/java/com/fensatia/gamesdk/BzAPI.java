/*
 * A facade the game calls for the SDK, holding no state apart from its own lazily created
 * singleton. Account, payment and web calls (init, login, logout, anti-addiction query, real-name
 * registration, exit, extra data, pay, bind, openUrl) are passed to the BzConnectSDK singleton.
 * Orientation, activity lifecycle, permission, key, store and result callbacks are passed to the
 * BzSDK singleton. Most methods first write an error-level log under the tag "gamesdk". The
 * lifecycle methods only work if the host activity calls them from its own matching callbacks, so
 * the SDK sees each event.
 */
package com.fensatia.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.api.GmClickListener;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.utils.PermissionsUtils;

public class BzAPI {
    /**
     * Created on the first getInstance call and reused afterwards. Since BzAPI keeps no other
     * fields, every call reaches the same SDK singletons.
     */
    private static BzAPI instance;
    /**
     * Integer codes 0 to 3. setScreenOrientation passes its argument to BzSDK unchanged and does
     * not check its range, so BzSDK decides what each code means.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;
    public static BzAPI getInstance() {

        if (instance == null) {

            instance = new BzAPI();
        }
        return instance;
    }

    /**
     * The activity, extra bundle and listener go to BzConnectSDK unchanged; the outcome of
     * initialisation is reported through the listener, not through a return value.
     */
    public void initSDK(Activity activity, Bundle extra, BzInitListener listener) {
        Log.e("gamesdk","研发 initSDK");
        BzConnectSDK.getInstance().initSDK(activity, extra, listener);

    }

    public void login(Activity activity) {
        Log.e("gamesdk","研发 loginSDK");
        BzConnectSDK.getInstance().loginSDK(activity);

    }

    public void logout(Activity activity) {
        Log.e("gamesdk","研发 logoutSDK");
        BzConnectSDK.getInstance().logoutSDK(activity);

    }

    public void queryAntiAddiction(Activity activity) {
        Log.e("gamesdk", "研发 queryAntiAddiction");
        BzConnectSDK.getInstance().queryAntiAddiction(activity);

    }

    public void realNameRegister(Activity activity) {
        Log.e("gamesdk", "研发 realNameRegister");
        BzConnectSDK.getInstance().realNameRegister(activity);

    }
    /**
     * The activity argument is not used, because BzConnectSDK.exitSDK takes no parameters.
     */
    public void exit(Activity activity) {
        Log.e("gamesdk","研发 exitSDK");
        BzConnectSDK.getInstance().exitSDK();

    }

    /**
     * The public name differs from the call it forwards to (submitExtraData); only the data object
     * is passed on.
     */
    public void submitExtendData(BzUserExtraData extData) {

        Log.e("gamesdk","研发 submitExtraData");
        BzConnectSDK.getInstance().submitExtraData(extData);
    }


    public void pay(Activity activity, BzPayParams params) {
        Log.e("gamesdk", "研发 pay");
        BzConnectSDK.getInstance().pay(activity, params);
    }


    public void bind() {

        Log.e("gamesdk", "绑定 bind");
        BzConnectSDK.getInstance().bind();
    }

    /**
     * Unlike most calls here, this one writes no log before forwarding.
     */
    public void openUrl(String url) {
        BzConnectSDK.getInstance().openUrl(url);
    }


    public void setScreenOrientation(int orientation) {
        BzSDK.getInstance().setScreenOrientation(orientation);
    }

    /**
     * The same as onCreate, except that it always passes a null saved state, so BzSDK treats the
     * launcher activity as newly created.
     */
    public void onLauncherCreate(Activity activity) {
        Log.e("gamesdk", "onLauncherCreate " + activity.hashCode());
        BzSDK.getInstance().onCreate(activity, null);
    }

   public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.e("gamesdk", "onCreate ");
        BzSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        Log.e("gamesdk", "onStart " + activity.hashCode());
        BzSDK.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        Log.e("gamesdk", "onResume " + activity.hashCode());
        BzSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.e("gamesdk", "onPause " + activity.hashCode());
        BzSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        Log.e("gamesdk", "onStop " + activity.hashCode());
        BzSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.e("gamesdk", "onDestroy " + activity.hashCode());
        BzSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        Log.e("gamesdk", "onRestart " + activity.hashCode());
        BzSDK.getInstance().onRestart(activity);
    }

    public void onBackPressed() {
        Log.e("gamesdk", "onBackPressed");
        BzSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("gamesdk", "onConfigurationChanged");
        BzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.e("gamesdk", "onSaveInstanceState");
        BzSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Only savedInstanceState reaches BzSDK; persistentState is accepted but ignored.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        Log.e("gamesdk", "onRestoreInstanceState");
        BzSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * PermissionsUtils gets the results first, together with the activity. BzSDK then gets the
     * same arrays without an activity.
     */
    public void onRequestPermissionResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        Log.e("gamesdk", "onRequestPermissionResult");
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    public void onNewIntent(Intent intent) {
        Log.e("gamesdk", "onNewIntent");
        BzSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("gamesdk", "onActivityResult -->requestCode :" + requestCode);
        BzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("gamesdk", "onWindowFocusChanged");
        BzSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * This returns BzSDK's answer, so the host should return this value from Activity.onKeyDown to
     * report whether the key was consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("gamesdk", "onKeyDown");
       return BzSDK.getInstance().onKeyDown(keyCode, event);
    }


    /**
     * The store type is logged before it is forwarded, along with the activity and click listener.
     */
    public void openGMStore(Activity activity,int type,GmClickListener listener) {
        Log.e("gamesdk", "openGMStore type-->" + type);
        BzSDK.getInstance().openGMStore(activity, type,listener);
    }


    /**
     * The SDK version constant BzBaseInfo.gVersion, not read from any build setting.
     */
    public String getBzSdkVersion(){
        return BzBaseInfo.gVersion;
    }
}
