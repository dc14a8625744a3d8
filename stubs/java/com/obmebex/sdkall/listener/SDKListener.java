package com.obmebex.sdkall.listener;

/**
 * Stand-in for the aggregator SDK's game listener (sign-in and billing service): results reach the
 * game through it, code 0 meaning success.
 */
public interface SDKListener {
    void onInit(int code);

    void onLogin(Object object, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
