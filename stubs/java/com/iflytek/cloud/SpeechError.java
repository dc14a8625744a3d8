/*
 * Stand-in for the speech service SDK's error (com.iflytek.cloud.SpeechError).
 */
package com.iflytek.cloud;

/**
 * No getErrorCode here, unlike the SDK's class.
 */
public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + mErrorCode + ")" : getMessage();
    }
}
