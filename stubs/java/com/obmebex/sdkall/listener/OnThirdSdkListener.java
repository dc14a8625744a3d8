package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * Stand-in for the aggregator SDK's target listener (sign-in and billing service): a channel
 * adapter reports the channel SDK's results through it, and the aggregator relays them to the
 * game's SDKListener.
 */
public interface OnThirdSdkListener {
    void onInitSucces();

    void onInitFail(String message, int code);

    void onLoginSuccess(CallbackInfo callbackInfo);

    void onLoginFail(String message, int code);

    void onPaySuccess(String orderId);

    void onPayFail(String message, int code);

    void onLogoutSuccess();

    void onExitSuccess();
}
