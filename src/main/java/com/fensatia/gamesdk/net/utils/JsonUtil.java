package com.fensatia.gamesdk.net.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    /**
     * The request body: every key of the map with its text value.
     */
    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * The auth payload ("ext") of a login on the SDK's own channel: the account and the login
     * token the server gave it.
     */
    public static String getThirdLoginParam(String uid, String uname, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("uname", uname);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
