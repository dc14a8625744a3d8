/*
 * Process-wide flags and counters kept as mutable static fields with no synchronization; HAVE_TIME
 * starts true, the other booleans false, the ints 0 and the dialog null.
 */
package com.fensatia.game.sdk;

import com.fensatia.gamesdk.dialog.BzBindCardDialog;

public class BzConstants {
    public static boolean HAVE_TIME = true;
    public static boolean realNameRequired;

    public static boolean AUTH_SWITCH;
    public static boolean IS_RESTART;
    public static boolean NEED_AUTH;
    public static int SHOWING_TYPE;
    public static int retryCount;

    public static BzBindCardDialog BIND_CARD_DIALOG;

    public static int LOGIN_TYPE;
    public static boolean SHOW_WARMING_DIALOG;

}
