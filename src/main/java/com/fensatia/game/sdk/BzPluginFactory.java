/*
 * Reads plugin type-to-class-name pairs from an XML asset into the inherited pluginClasses table,
 * builds plugins through the inherited createPlugin, and reads the app's manifest meta-data for
 * market parameters. getMarketParams and getMetaData keep no state of their own.
 */
package com.fensatia.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import app.sdk.core.PluginLoader;

/**
 * Creates the channel plugins (type 0 core, 1 user, 2 pay) from the class names in the plugin
 * config asset, and reads the market parameters and meta-data from the manifest.
 */
public class BzPluginFactory extends PluginLoader {

    /**
     * Replaces the inherited static instance when it is null or of another class, so callers share
     * one BzPluginFactory.
     */
    public static BzPluginFactory getInstance() {
        if (!(instance instanceof BzPluginFactory)) {
            instance = new BzPluginFactory();
        }
        return (BzPluginFactory) instance;
    }

    public Object initPlugin(int type) {
        return createPlugin(type);
    }

    /**
     * Reads assets/fensatia_plugin_config.xml: each plugin element maps its type to its class name.
     */
    public void loadPluginInfo(Context context) {
        // Any failure, such as a missing asset or bad XML, is printed and logged and ends the
        // load; entries stored before it stay.
        try {
            InputStream in = context.getAssets().open("fensatia_plugin_config.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A missing or non-numeric type attribute throws NumberFormatException, which
                    // ends parsing at this element.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    String name = parser.getAttributeValue(null, "name");
                    Log.d("gamesdk", "plugin type:" + type + " name:" + name);
                    pluginClasses.put(type, name);
                }
                event = parser.next();
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gamesdk", "load plugin config failed");
        }
    }

    public BzMarketParams getMarketParams(Context context) {
        BzMarketParams params = new BzMarketParams();
        Bundle metaData = getMetaData(context);
        if (metaData != null) {
            for (String key : new String[]{"bz_adv_id", "bz_pkg_id"}) {
                if (metaData.containsKey(key)) {
                    // Appending "" turns any meta-data value into text, so an integer 1001 becomes
                    // "1001".
                    params.put(key, metaData.get(key) + "");
                }
            }
        }
        return params;
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup fails; getMarketParams then returns empty params, as it
        // also does when metaData is null.
        return null;
    }
}
