package com.obmebex.sdkall.entity;

import android.content.Context;

/**
 * Stand-in for the aggregator SDK's init parameters (sign-in and billing service): the game's
 * activity, which the channel adapter is built with.
 */
public class SdkInitInfo {
    private Context mCtx;

    public Context getmCtx() {
        return mCtx;
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
}
