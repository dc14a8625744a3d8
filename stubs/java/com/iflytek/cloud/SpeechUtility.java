/*
 * Stand-in for the speech service SDK's entry (com.iflytek.cloud.SpeechUtility): there is no
 * service behind it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
