package com.fensatia.game.sdk.verify;

/**
 * Result of a real-name registration handed to the listeners' onRealNameResult.
 */
public class BzRealNameInfo {
}
