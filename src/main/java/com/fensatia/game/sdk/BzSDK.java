/*
 * Acts as a single shared entry point that a game's Application and Activity forward their
 * lifecycle calls to. onAppAttachBaseContext loads plugin settings, market params and meta-data,
 * creates application listeners by reflection from meta-data class names, and later Application
 * events reach those listeners. Each Activity event goes first to FensatiaCore and then to every
 * registered BzActivityCallback. Login data goes through BzProxyImplApi.auth, a successful token
 * sets islogin, sdkUserID and user, and startService/stopService then use that state. Results
 * reach every BzSDKListener, and init(activity) must run before auth failures or service starts,
 * which use the stored Activity.
 */
package com.fensatia.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.api.GmClickListener;
import com.fensatia.game.sdk.net.BzProxyImplApi;
import com.fensatia.game.sdk.plugin.FensatiaCore;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.PermissionsUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BzSDK {
    /**
     * Created on the first getInstance call and reused afterwards; the null check has no locking.
     */
    private static BzSDK instance;
    /**
     * Set by init and null until then; auth failure toasts and onAuthResult/onRestart service
     * starts go through it.
     */
    private Activity context;
    /**
     * Set in onAppCreate; getLogicChannel reads the channel value through it, so that call needs
     * onAppCreate to have run.
     */
    public Application application;
    /**
     * Public and filled from outside this class; every getter that reads it returns 0, "" or null
     * when it is null or lacks the key.
     */
    public BzSDKParams developInfo;
    public BzMarketParams  marketParams;     //  推广参数
    /**
     * Loaded in onAppAttachBaseContext and read there for the listener class names; null before
     * that call.
     */
    private Bundle metaData;
    /**
     * Cache for getLogicChannel, where 0 means not resolved yet, so a missing or empty channel is
     * looked up again on every call.
     */
    private int channel;
    private int screenOrientation = 0;
    private String sdkUserID = null;
    /**
     * Holds the last successful token and is set together with islogin and sdkUserID in
     * onAuthResult.
     */
    private BzToken user = null;
    /**
     * Gates startService and stopService, so no online service runs before a successful auth.
     */
    private boolean islogin = false;
    /**
     * Kept so stopService can stop the same service that startService started; it is not cleared
     * after stopping.
     */
    private Intent serviceIntent;

    /**
     * Bound to the main looper, so runOnMainThread posts to the UI thread from any calling thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives onResult, onAuthResult and onRealNameResult in registration order; setSDKListener
     * rejects null and duplicates.
     */
    private List<BzSDKListener> listeners = new ArrayList<>();

    private List<BzActivityCallback> activityCallbacks = new ArrayList<>(1);

    /**
     * Rebuilt on each onAppAttachBaseContext, and onAppCreate and onAppConfigurationChanged only
     * reach what that call added.
     */
    private List<BzApplicationListener> applicationListeners = new ArrayList<>(2);

    private BzSDK() {
    }

    public static BzSDK getInstance() {
        if (instance == null) {
            instance = new BzSDK();
        }

        return instance;
    }

    public BzSDKParams getSDKParams() {
        return developInfo;
    }

    public BzMarketParams getMarketParams() {
        return this.marketParams;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Example: a "bz_channel" value of "12" caches and returns 12, while an absent value returns 0
     * and is read again next time. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }

        String channelStr = BzSDKTools.getLogicChannel(application, "bz_channel");

        if (!TextUtils.isEmpty(channelStr)) {
            channel = Integer.valueOf(channelStr);
        } else {
            channel = 0;
        }

        return channel;
    }

    /**
     * Read from developInfo on every call with no caching, unlike getLogicChannel.
     */
    public int getCurrChannel() {

        if (developInfo != null && developInfo.contains("BZ_Channel")) {

            return developInfo.getInt("BZ_Channel");
        }

        return 0;
    }

    public int getAppID() {
        if (developInfo != null && developInfo.contains("BZ_APPID")) {

            return developInfo.getInt("BZ_APPID");
        }

        return 0;
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("BZ_APPKEY")) {

            return developInfo.getString("BZ_APPKEY");
        }

        return "";
    }

    /**
     * Returns null rather than "" when the key is absent, so callers must check for null.
     */
    public String getAuthURL() {
        if (developInfo != null && developInfo.contains("BZ_AUTH_URL")) {

            return developInfo.getString("BZ_AUTH_URL");
        }

        return null;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("BZ_SDK_VERSION_CODE")) {
            return developInfo.getString("BZ_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * Reads the market params loaded in onAppAttachBaseContext and gives 0 before that call or
     * when the key is missing.
     */
    public int getAdvID() {
        if (marketParams != null && marketParams.contains("bz_adv_id")) {
            return marketParams.getInt("bz_adv_id");
        }
        return 0;
    }

    public int getPkgID() {
        if (marketParams != null && marketParams.contains("bz_pkg_id")) {
            return marketParams.getInt("bz_pkg_id");
        }
        return 0;
    }



    /**
     * contains uses equals, so registering the same listener twice still gives one notification
     * per event.
     */
    public void setSDKListener(BzSDKListener listener) {
        if (this.listeners.contains(listener) == true || listener == null) {
            return;
        }

        this.listeners.add(listener);
    }

    /**
     * Uses the same duplicate and null rule as setSDKListener.
     */
    public void setActivityCallback(BzActivityCallback actObserver) {
        if (this.activityCallbacks.contains(actObserver) == true || actObserver == null) {
            return;
        }

        this.activityCallbacks.add(actObserver);
    }

    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    /**
     * Only stores the value; nothing in this class applies the orientation.
     */
    public void setScreenOrientation(int orientation) {
        Log.e("fensatia", "研发设置横竖屏 -->" + orientation);
        this.screenOrientation = orientation;
    }

    public Application getApplication() {
        return this.application;
    }


    public String getSDKUserID() {
        return sdkUserID;
    }

    public BzToken getUser() {
        return user;
    }

    /**
     * Clears only the token; islogin and sdkUserID keep their values, so hadLogin can still return
     * true.
     */
    public void setUserNull() {
        this.user = null;
    }


    //游戏的Application onCreate必须调用它，通过他来通知BaizeLib
    public void onAppCreate(Application app) {

        // Stored before the loop so getApplication already returns it inside each listener's
        // onBzProxyCreate.
        application = app;

        // The list is empty unless onAppAttachBaseContext ran first, so that call must come
        // earlier.
        for (BzApplicationListener listener : applicationListeners) {
            listener.onBzProxyCreate();
        }
    }

    //游戏的Application attachBaseContext必须调用它，通过他来通知BaizeLib
    public void onAppAttachBaseContext(Application app, Context base) {
        // Cleared first so a repeated attach does not keep listeners from an earlier call.
        applicationListeners.clear();

        //  加载插件配置
        BzPluginFactory.getInstance().loadPluginInfo(base);
        //  加载推广参数
        marketParams = BzPluginFactory.getInstance().getMarketParams(base);

        // Read after loadPluginInfo; it supplies the class names used below.
        metaData = BzPluginFactory.getInstance().getMetaData(base);

        // The value is a comma-separated list of class names, and empty entries are skipped, so
        // "a,,b" yields two listeners. Without meta-data no listener is added.
        if (metaData != null && metaData.containsKey("FENSATIA_APPLICATION_PROXY_NAME")) {
            String proxyApplicationNames = metaData.getString("FENSATIA_APPLICATION_PROXY_NAME");
            Log.i("fensatia", "proxyApplicationNames : " + proxyApplicationNames);

            String[] proxyApplicationNameArray = proxyApplicationNames.split(",");
            BzApplicationListener tempListener = null;
            for (String proxyApplicationName : proxyApplicationNameArray) {
                if (TextUtils.isEmpty(proxyApplicationName))
                    continue;

                Log.d("fensatia", "add a new application listener:" + proxyApplicationName);
                tempListener = newApplicationInstance(app, proxyApplicationName);
                if (tempListener != null) {
                    applicationListeners.add(tempListener);
                }
            }
        }

        // This single name is not split on commas, and it is added after the proxy listeners, so
        // it gets each callback last.
        if (metaData != null && metaData.containsKey("BZ_Game_Application")) {
            String gameApplication = metaData.getString("BZ_Game_Application");

            BzApplicationListener tempListener = newApplicationInstance(app, gameApplication);
            if (tempListener != null) {
                Log.e("fensatia", "add a game application listener:" + gameApplication);
                applicationListeners.add(tempListener);
            }
        }

        // Every listener gets the base context in the order it was added.
        for (BzApplicationListener listener : applicationListeners) {
            listener.onBzProxyAttachBaseContext(base);
        }
    }

    //游戏的Application onConfigurationChanged必须调用它，通过他来通知BaizeLib
    public void onAppConfigurationChanged(Application app, Configuration newConfig) {

        // Does nothing if onAppAttachBaseContext never ran or found no class names.
        for (BzApplicationListener listener : applicationListeners) {
            listener.onBzProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for an empty name, a class that is not found or one without an accessible
     * no-arg constructor. A class that does not implement BzApplicationListener throws
     * ClassCastException, which is not caught here.
     */
    private BzApplicationListener newApplicationInstance(Application app, String className) {
        if (className == null || BzSDKTools.isNullOrEmpty(className)) {
            return null;
        }
        String realPath = className;
        // A leading dot makes the name relative to the package, e.g. ".Foo" resolves to
        // "com.fensatia.game.sdk.Foo".
        if (className.startsWith(".")) {
            realPath = "com.fensatia.game.sdk" + className;
        }

        BzApplicationListener appEntity = null;
        Class<?> cls = null;
        try {
            cls = Class.forName(realPath);
            appEntity = (BzApplicationListener) cls.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return appEntity;
    }

    /**
     * context is stored at once, but the plugin inits run through runOnUiThread, which runs at
     * once on the UI thread and is queued from any other thread. Core runs before User and Pay, so
     * an exception in Core skips both; exceptions are only printed.
     */
    public void init(final Activity context) {

        this.context = context;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FensatiaCore.getInstance().init(context);
                    FensatiaUser.getInstance().init();
                    FensatiaPay.getInstance().init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Handler.post always queues the runnable, even when called on the main thread, so it never
     * runs inline.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (this.context != null) {
            this.context.runOnUiThread(runnable);
        }
    }


    public Activity getContext() {
        return this.context;
    }

    /**
     * Codes used in this class are 5 for a failed login and 36 for exit from the back key; every
     * listener gets each one.
     */
    public void onResult(int cbCode, String msg) {

        Log.d("fensatia", "code: " + cbCode + "msg: " + msg);

        for (BzSDKListener listener : listeners) {
            listener.onResult(cbCode, msg);
        }

    }

    /**
     * This overload reports only through the listeners, and any failure becomes onResult(5, ...).
     */
    public void onLoginResult(String data) {
        auth(data);
    }

    /**
     * The callback receives the token before onAuthResult updates login state, so hadLogin() still
     * holds its old value inside callback.onSuccess. A response whose code is not 200 reaches
     * callback.onFailed with its msg.
     */
    public void onLoginResult(String data, BzHttpCallback<BzToken> callback) {
        // The non-200 branch neither shows a toast nor clears islogin, but the request-failure
        // branch below does both.
        BzProxyImplApi.auth(data, new BzHttpCallback<BzTokenBean>() {
            @Override
            public void onSuccess(BzTokenBean response) {
                if (response.getCode() == 200) {
                    callback.onSuccess(response.getData());
                    onAuthResult(response.getData());
                } else {
                    callback.onFailed(response.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                // The caller's callback runs before islogin is cleared and before the toast, which
                // needs the Activity stored by init.
                callback.onFailed(message);
                islogin = false;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(context, message);
                    }
                });
            }
        });
    }

    /**
     * Listeners are notified even when isSuc is false; then the state stays as it was, so an
     * earlier login remains.
     */
    private void onAuthResult(final BzToken user) {
        if (user.isSuc()) {
            this.islogin = true;
            this.sdkUserID = String.valueOf(user.getUid());
            this.user = user;
            // The service starts here only when gChannelId equals "10001"; for other channels it
            // starts later through onRestart.
            if(BzBaseInfo.gChannelId.equals("10001")){
                BzSDK.getInstance().startService(BzSDK.getInstance().getContext());
            }
        }
        for (BzSDKListener listener : listeners) {
            listener.onAuthResult(user);
        }
    }

    /**
     * Passes the info to every listener unchanged and keeps no copy.
     */
    public void onRealNameResult(BzRealNameInfo info) {

        for (BzSDKListener listener : listeners) {
            listener.onRealNameResult(info);
        }

    }

    //onActivityResult
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // The core sees every result before the code check and the callbacks.
        FensatiaCore.getInstance().onActivityResult(requestCode, resultCode, data);

        // Only request code 11111 goes to PermissionsUtils; all other codes skip it.
        if (requestCode == 11111) {
            PermissionsUtils.getInstance().onRequestPermissionsActivityResult();
        }
        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {

        // Here and in each lifecycle method below, FensatiaCore runs first and the registered
        // callbacks run after it.
        FensatiaCore.getInstance().onBackPressed();

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    //onCreate
    public void onCreate(final Activity context, Bundle savedInstanceState) {
        FensatiaCore.getInstance().onCreate(context, savedInstanceState);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    //onStart
    public void onStart(Activity context) {
        FensatiaCore.getInstance().onStart(context);
        Log.e("fensatia", " activityCallbackst"+activityCallbacks);
        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    //onPause
    public void onPause(Activity context) {

        FensatiaCore.getInstance().onPause(context);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    //onResume
    public void onResume(Activity context) {
        FensatiaCore.getInstance().onResume(context);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    //onNewIntent
    public void onNewIntent(Intent intent) {
        FensatiaCore.getInstance().onNewIntent(intent);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    //onStop
    public void onStop(Activity context) {

        // Stops the online service before the core and callbacks see onStop, and the next
        // onRestart starts it again.
        stopService(context);

        FensatiaCore.getInstance().onStop(context);

        // Dismisses the bind-card dialog only when it exists and is on screen, so it is not left
        // open while stopped.
        if (isDialogFragmentShowing(BzConstants.BIND_CARD_DIALOG)) {
            BzConstants.BIND_CARD_DIALOG.dismiss();
        }

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    //onDestroy
    public void onDestroy(Activity context) {

        FensatiaCore.getInstance().onDestroy(context);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    //onConfigurationChanged
    public void onConfigurationChanged(Configuration newConfig) {
        FensatiaCore.getInstance().onConfigurationChanged(newConfig);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    //onRequestPermissionsResult
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FensatiaCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //onSaveInstanceState
    public void onSaveInstanceState(Bundle outState) {
        FensatiaCore.getInstance().onSaveInstanceState(outState);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    //onRestoreInstanceState
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only the core gets this event; registered callbacks are not notified.
        FensatiaCore.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    //onRestart
    public void onRestart(Activity context) {
        // Starts the service with the Activity stored by init, not the argument; startService does
        // nothing unless a login succeeded.
        BzConstants.IS_RESTART = true;
        BzSDK.getInstance().startService(BzSDK.getInstance().getContext());
        FensatiaCore.getInstance().onRestart(context);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    //onWindowFocusChanged
    public void onWindowFocusChanged(boolean hasFocus) {
        FensatiaCore.getInstance().onWindowFocusChanged(hasFocus);

        if (activityCallbacks != null) {
            for (BzActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    //onKeyDown
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The core's return value is ignored.
        FensatiaCore.getInstance().onKeyDown(keyCode, event);

        if (activityCallbacks != null) {
            // only the first registered callback decides the result
            for (BzActivityCallback callback : activityCallbacks) {
                return callback.onKeyDown(keyCode, event);
            }
        }
        // Reached only when no callback is registered. Example: no callbacks plus KEYCODE_BACK
        // with isFensatia true sends onResult(36, ...) and returns true.
        if (BzConnectSDK.getInstance().isFensatia() && keyCode == KeyEvent.KEYCODE_BACK) {
            BzSDK.getInstance().onResult(36, "fensatia sdk exit success");
        }
        return true;
    }

    private void auth(final String signedData) {

        // A non-200 response is sent to onFailed, so it gets the same toast, islogin reset and
        // code 5 as a failed request.
        BzProxyImplApi.auth(signedData, new BzHttpCallback<BzTokenBean>() {
            @Override
            public void onSuccess(BzTokenBean response) {
                if (response.getCode() == 200) {
                    onAuthResult(response.getData());
                } else {
                    onFailed(response.getMsg());
                }
            }

            @Override
            public void onFailed(final String message) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(context, message);
                    }
                });
                islogin = false;
                onResult(5, "fensatia sdk login fail");
            }
        });
    }

    /**
     * The uid extra comes from user, which onAuthResult sets together with islogin.
     */
    public void startService (Activity activity){
        if(islogin) {
            serviceIntent = new Intent(activity.getApplicationContext(), OnlineService.class);
            serviceIntent.putExtra("uid", user.getUid() + "");
            activity.startService(serviceIntent);
        }
    }

    public void stopService(Activity activity) {
        // After setLogin(false) the saved intent remains, but this call does nothing.
        if (serviceIntent != null && islogin) {
            activity.stopService(serviceIntent);
        }
    }

    /**
     * Changes only the flag; user and sdkUserID keep their values.
     */
    public void setLogin(boolean login){
        this.islogin = login;
    }

    public boolean hadLogin(){
        return this.islogin;
    }

    /**
     * Passes the order id and callback to BzPayAPI.checkOrder unchanged.
     */
    public void check(String orderId, BzHttpCallback callback){
        BzPayAPI.checkOrder(orderId,callback);
    }

    public void logoutAuth(Activity context) {
        BzConnectSDK.getInstance().logoutSDK(context);
    }

    /**
     * Accepts null and returns true only when the dialog exists and is currently showing.
     */
    public boolean isDialogFragmentShowing(BzBindCardDialog dialogFragment) {
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Passes every argument to FensatiaCore unchanged.
     */
    public void openGMStore(Activity activity, int roleCreate, GmClickListener clickListener) {
        FensatiaCore.getInstance().openGMStore(activity,roleCreate,clickListener);
    }
}
