package com.obmebex.sdkall.constants;

/**
 * Stand-in for the aggregator SDK's settings (sign-in and billing service): debug and log switches
 * and the channel name a channel adapter reads from its meta-data.
 */
public class Constants {
    public static String channel;
    private static Constants instance;
    private boolean debug;
    private boolean logFlag = true;

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
