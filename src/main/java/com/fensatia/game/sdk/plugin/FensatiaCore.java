/*
 * Forwards the game Activity's lifecycle callbacks, key events and the GM store request to the
 * channel plugin registered under BzCore.PLUGIN_TYPE. Every method looks the plugin up again from
 * BzPluginFactory, stores it in corePlugin and forwards only when the lookup returned non-null.
 * Without a plugin the call is dropped; only init logs that failure. Only init calls the plugin's
 * init, but the forwarding methods do not need init to have run first, since each does its own
 * lookup. Callers reach it through the lazily created singleton.
 */
package com.fensatia.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzCore;
import com.fensatia.game.sdk.api.GmClickListener;

public class FensatiaCore {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static FensatiaCore instance;
    /**
     * Every public instance method overwrites this with a fresh factory lookup, so it holds the
     * result of the latest call, or null when that lookup returned null.
     */
    private BzCore corePlugin;

    public static FensatiaCore getInstance() {
        if (instance == null) {
            instance  = new FensatiaCore();
        }
        return instance;
    }

    public void init(Activity activity) {
        // The cast throws ClassCastException if the object registered under PLUGIN_TYPE does not
        // implement BzCore; a null result passes the cast and reaches the failure log below.
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道初始化");
            corePlugin.init(activity);
        } else {
            Log.e("fensatia", "渠道初始化失败");
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Same lookup, null check and forward as init, repeated by each method below, except that
        // a missing plugin is skipped without logging.
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onCreate");
            corePlugin.onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onStart");
            corePlugin.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onPause");
            corePlugin.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onResume");
            corePlugin.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onStop");
            corePlugin.onStop(activity);
        }

    }

    public void onDestroy(Activity activity) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onDestroy");
            corePlugin.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onRestart");
            corePlugin.onRestart(activity);
        }

    }


    /**
     * Only forwards; nothing here runs the Activity's default back handling, so that stays with
     * the caller.
     */
    public void onBackPressed() {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onBackPressed");
            corePlugin.onBackPressed();
        }
    }


    public void onNewIntent(Intent intent) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onNewIntent");
            corePlugin.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onConfigurationChanged");
            corePlugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The same Bundle object is passed through, so whatever the plugin writes into outState ends
     * up in the caller's Bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onSaveInstanceState");
            corePlugin.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onRestoreInstanceState");
            corePlugin.onRestoreInstanceState(savedInstanceState);
        }
    }


    /**
     * requestCode is passed untouched, so the plugin has to pick out its own request codes from
     * among the game's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onActivityResult");
            corePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onRequestPermissionsResult");
            corePlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onWindowFocusChanged");
            corePlugin.onWindowFocusChanged(hasFocus);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道生命周期onKeyDown");
            // The plugin's answer goes back to the caller unchanged.
            return corePlugin.onKeyDown(keyCode, event);
        }
        // With no plugin the key is reported as consumed, while BzCoreAdapter's default reports
        // false, so a missing plugin and a do-nothing plugin give the caller different answers.
        return true;
    }

    public void openGMStore(Activity activity, int type, GmClickListener clickListener) {
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        if (corePlugin != null) {
            Log.e("fensatia", "渠道openGMStore");
            // The listener is passed on as is; whether and when onPayClick fires is up to the
            // plugin.
            corePlugin.openGMStore(activity, type, clickListener);
        }
    }
}
