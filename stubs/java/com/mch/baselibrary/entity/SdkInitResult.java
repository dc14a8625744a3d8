package com.mch.baselibrary.entity;

/**
 * Stand-in for the channel SDK's init result (sign-in and billing service): an error code, 0 when
 * init succeeded, and its message.
 */
public class SdkInitResult {
    private int errorCode;
    private String errorMesage;

    public SdkInitResult(int errorCode, String errorMesage) {
        this.errorCode = errorCode;
        this.errorMesage = errorMesage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMesage() {
        return errorMesage;
    }
}
