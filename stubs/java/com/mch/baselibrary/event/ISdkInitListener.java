package com.mch.baselibrary.event;

import com.mch.baselibrary.entity.SdkInitResult;

/**
 * Stand-in for the channel SDK's listener of the same name (sign-in and billing service): the
 * callback XGApi answers through.
 */
public interface ISdkInitListener {
    void initResult(SdkInitResult sdkInitResult);
}
