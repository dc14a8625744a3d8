package com.fensatia.gamesdk.connect;

import app.pay.PayManager;

/**
 * The pay state for the pay screens: the order and pay params of the latest startPay, held by
 * PayManager.
 */
public class BzControlCenter {

    public static PayManager getInstance() {
        return PayManager.getInstance();
    }
}
