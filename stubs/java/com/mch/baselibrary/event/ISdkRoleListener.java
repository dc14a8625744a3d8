package com.mch.baselibrary.event;

/**
 * Stand-in for the channel SDK's listener of the same name (sign-in and billing service): the
 * callback XGApi answers through.
 */
public interface ISdkRoleListener {
    void submitResult(int reCode);
}
