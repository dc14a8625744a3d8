package app.sdk.core;

import app.dialog.BindCardDialog;

public class GlobalFlags {
    public static boolean autoLogin = true;
    public static boolean realNameRequired;

    public static boolean loggedOut;
    public static boolean initialized;
    public static boolean debugEnabled;
    public static int maxRetries;
    public static int retryCount;

    public static BindCardDialog sdkHelper;

}
