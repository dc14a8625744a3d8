/*
 * Holds process-wide SDK state as public static fields that any class reads and writes directly:
 * the app context, the logged-in user, the init response, app and channel IDs, and the screen
 * orientation.
 */
package com.fensatia.gamesdk.base;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fensatia.gamesdk.net.bean.InitData;
import com.fensatia.gamesdk.net.bean.LoginData;

public class BzBaseInfo {
    public static Context gContext;

    public static LoginData gUser;

    public static InitData gData;

    public static final String gVersion = "1.3.3"; //SDK版本

    public static String gQQAppId = "";
    public static String gWXAppId = "";

    public static int gPkgId = 0;
    public static int gAdvCid = 0;

    public static String gId = "";

    public static String gSubId = "";

    public static String gChannelId = "";

    public static String gMD5Value = "";

    public static String gIMSI;

    /**
     * Defaults to portrait until code elsewhere assigns it.
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
}
