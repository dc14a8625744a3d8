package com.vivo.unionsdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    public static String decode(String encodedString) {
        try {
            // With Base64.DEFAULT line breaks in the input are skipped.
            return new String(Base64.decode(encodedString.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("Base64Util", "decodeToString exception: " + e.toString());
            return encodedString;
        }
    }

    public static String encode(String originalString) {
        try {
            // Base64.DEFAULT inserts line breaks every 76 characters plus a trailing newline.
            return Base64.encodeToString(originalString.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("Base64Util", "encodeToString exception: " + e.toString());
            return originalString;
        }
    }
}
