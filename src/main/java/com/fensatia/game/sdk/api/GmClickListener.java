/*
 * Callback handed to openGMStore; onPayClick signals a purchase click.
 */
package com.fensatia.game.sdk.api;

public interface GmClickListener {
    /**
     * 购买点击回调
     */
    void onPayClick();
}
