package com.fensatia.game.sdk.api;

/**
 * What every channel plugin (core, user, pay) answers: whether it supports a method by name.
 */
public interface BzPlugin {
    boolean isSupportMethod(String functionName);
}
