package com.fensatia.game.sdk;

import app.sdk.core.StringConfig;

/**
 * The developer parameters (BZ_Channel, BZ_APPID, BZ_APPKEY, ...) that BzSDK's getters read.
 */
public class BzSDKParams extends StringConfig {
}
