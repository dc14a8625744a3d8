/*
 * Holds the SDK's shared state as a lazily created singleton: the current activity, the listener
 * lists, a main-thread Handler, the login flag and token, and the online-service intent.
 * requestAuth sends an auth request whose reply flows through AuthCallback into handleToken or
 * dispatchError. Those pass the outcome to every registered BzSDKListener. A successful token sets
 * the login flag, and on channel 10001 it starts OnlineService with the user id; stopOnlineService
 * needs that same intent. Activity creation goes first to FensatiaCore and then to each activity
 * callback.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.config.SdkConfig;

import com.fensatia.game.sdk.BzSDKListener;
import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.plugin.FensatiaCore;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.game.sdk.net.BzProxyImplApi;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdkManager {


    public static SdkManager instance;
    public Activity activity;
    public List<BzSDKListener> listeners;
    public List<BzActivityCallback> activityCallbacks;
    public List<BzApplicationListener> appListeners;
    public Handler mainHandler;
    public Intent serviceIntent;
    public BzToken token;
    public boolean loggedIn;
    public StringConfig config;
    public Bundle savedState;
    public int loginState =0;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public SdkManager() {
        this.token = null;
        this.loggedIn = false;
        // Bound to the main looper, so anything posted here runs on the UI thread whatever thread
        // posts it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<BzSDKListener>();
        this.activityCallbacks = new ArrayList<BzActivityCallback>(1);
        this.appListeners = new ArrayList<BzApplicationListener>(2);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 错误回调
     */
    public void dispatchError(int code, String msg) {

        Log.d("gamesdk","code: "+code+ "msg: "+msg);

        // Listeners are called synchronously on the caller's thread; AuthCallback calls this with
        // code 5 when a login fails.
        for (BzSDKListener listener : listeners) {
            listener.onResult(code,msg);
        }
    }

    public final BzApplicationListener createApplicationListener(String className) {
        if (className == null || className.trim().length() == 0) {
            return null;
        }
        // A leading dot marks a name relative to the SDK package, so ".X" becomes
        // "com.fensatia.game.sdk.X".
        if (className.startsWith(".")) {
            className = "com.fensatia.game.sdk" + className;
        }
        try {
            Class<?> c = Class.forName(className);
            // Class.newInstance needs an accessible no-argument constructor. A class that is not a
            // BzApplicationListener throws ClassCastException, which none of these catch blocks
            // handle.
            return (BzApplicationListener) c.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void startOnlineService(Activity activity){
        // Does nothing before login, because the uid comes from the token that handleToken stores.
        if (loggedIn){
            serviceIntent = new Intent(activity.getApplicationContext(), OnlineService.class);
            serviceIntent.putExtra("uid",""+token.getUid());
            activity.startService(serviceIntent);
        }
    }
    public void stopOnlineService(Activity activity){
        // Stops the service only when startOnlineService built an intent and the login flag is
        // still set.
        if ((serviceIntent !=null)&&loggedIn){
            activity.stopService(serviceIntent);
        }
    }

    public static void handleToken(SdkManager mgr, BzToken token) {
        // A failed token is still passed to the listeners below, but it leaves the login flag and
        // the stored token as they were.
        if (token.isSuc()) {
            mgr.loggedIn = true;
            mgr.token = token;
            if (SdkConfig.channelId.equals("10001")){
                // Uses the singleton and its activity rather than mgr; they match whenever mgr
                // came from getInstance.
                SdkManager.getInstance().startOnlineService(SdkManager.getInstance().activity);

            }
        }
        for (BzSDKListener listener : mgr.listeners) {
            listener.onAuthResult(token);
        }
    }


    public static boolean setLoggedIn(SdkManager mgr, boolean loggedIn) {
        mgr.loggedIn = loggedIn;
        return loggedIn;
    }

    public void requestAuth(String ext) {
        final AuthCallback authCb = new AuthCallback(this);
        // The post reads the reply's bean type from a typed callback, which the raw AuthCallback
        // is not, so it is handed the parsed bean.
        BzProxyImplApi.auth(ext, new BzHttpCallback<BzTokenBean>() {
            @Override
            public void onSuccess(BzTokenBean bean) {
                authCb.onSuccess(bean);
            }

            @Override
            public void onFailed(String message) {
                authCb.onFailed(message);
            }
        });
    }
    /**
     * activity生命周期回调
     *
     * @param bundle
     */
    public void dispatchActivityCreate(Activity activity, Bundle bundle) {
        // FensatiaCore receives the event before any registered activity callback does.
        FensatiaCore.getInstance().onCreate(activity,bundle);


        if (this.activityCallbacks != null) {
            Iterator<BzActivityCallback> iterator = this.activityCallbacks.iterator();

            while (iterator.hasNext()) {
                BzActivityCallback callback = iterator.next();
                callback.onCreate(bundle);
            }
        }

    }

    public void postToUi(Runnable runnable) {
        // Prefers the main-thread handler from the constructor and falls back to the activity;
        // when both are null the runnable is dropped.
        if (this.mainHandler != null) {
            this.mainHandler.post(runnable);
        } else if (this.activity != null) {
            this.activity.runOnUiThread(runnable);
        }
    }
}
