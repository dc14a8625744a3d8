/*
 * Stand-in for the speech service SDK's recognition result (com.iflytek.cloud.RecognizerResult).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
