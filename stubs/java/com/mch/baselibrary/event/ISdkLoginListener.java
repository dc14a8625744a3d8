package com.mch.baselibrary.event;

import com.mch.baselibrary.entity.SdkLoginResult;

/**
 * Stand-in for the channel SDK's listener of the same name (sign-in and billing service): the
 * callback XGApi answers through.
 */
public interface ISdkLoginListener {
    void loginResult(SdkLoginResult sdkLoginResult);
}
