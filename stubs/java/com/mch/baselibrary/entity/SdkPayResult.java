package com.mch.baselibrary.entity;

/**
 * Stand-in for the channel SDK's pay result (billing service): an error code, 0 when the pay flow
 * ended normally, and its message.
 */
public class SdkPayResult {
    private int errorCode;
    private String errorMesage;

    public SdkPayResult(int errorCode, String errorMesage) {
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
