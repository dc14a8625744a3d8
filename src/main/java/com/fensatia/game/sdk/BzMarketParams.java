package com.fensatia.game.sdk;

import app.sdk.core.StringConfig;

/**
 * The promotion parameters (bz_adv_id, bz_pkg_id) that BzSDK's getters read.
 */
public class BzMarketParams extends StringConfig {
}
