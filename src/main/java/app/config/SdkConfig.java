/*
 * Holds process-wide static SDK state: showing and restart flags, app and channel identifiers, the
 * application context, and the login and init reply data.
 */
package app.config;

import android.content.Context;

import com.fensatia.gamesdk.net.bean.InitData;
import com.fensatia.gamesdk.net.bean.LoginData;

public class SdkConfig {
    public static int showingType = 0;
    public static int isRestart = 0;

    public static String appId = "";
    public static String appKey = "";
    public static String channelId = "";
    public static String platform = "";
    public static Context appContext;

    public static LoginData loginData;
    // 初始化接口返回的信息
    public static InitData initData;
}
