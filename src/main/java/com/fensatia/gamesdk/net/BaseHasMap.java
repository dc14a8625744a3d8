/*
 * Builds a new map of the shared request fields on each call. It takes the game, sub-game,
 * channel, ad-channel and package ids, device_uniq and the SDK version from BzBaseInfo. It takes
 * the model, ids, MAC, screen, OS version, Wi-Fi name and network type from DeviceUtil, the game
 * version from BzUtils, and sets os to 2. gAdvCid and gPkgId become strings by concatenation.
 * Because the map is new each time, callers may add keys freely.
 */
package com.fensatia.gamesdk.net;

import android.app.Activity;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.DeviceUtil;

import java.util.HashMap;

public class BaseHasMap {

    public static HashMap<String, String> getBaseParams(Activity activity) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("gid", BzBaseInfo.gId);
        hashMap.put("sub_gid", BzBaseInfo.gSubId);
        hashMap.put("opr_cid", BzBaseInfo.gChannelId);
        hashMap.put("adv_cid", BzBaseInfo.gAdvCid + "");
        hashMap.put("pkg_id", BzBaseInfo.gPkgId + "");
        hashMap.put("model_type", DeviceUtil.getModel());
        hashMap.put("device_code", DeviceUtil.getCachedDeviceId(activity));
        hashMap.put("device_uniq", BzBaseInfo.gMD5Value);
        hashMap.put("mac", DeviceUtil.getMac(activity));
        hashMap.put("resolution", DeviceUtil.getScreenDpi(activity));
        hashMap.put("os_ver", DeviceUtil.getSystemVersion());
        hashMap.put("sdk_ver", BzBaseInfo.gVersion);
        hashMap.put("game_ver", BzUtils.getGameVersionCode(activity));
        hashMap.put("uuid", DeviceUtil.getUniquePsuedoID());
        hashMap.put("wifi_name", DeviceUtil.getConnectWifiSsid(activity));
        hashMap.put("net", DeviceUtil.NetworkType(activity));
        hashMap.put("os", "2");
        return hashMap;
    }

}
