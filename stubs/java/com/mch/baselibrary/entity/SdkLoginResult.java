package com.mch.baselibrary.entity;

/**
 * Stand-in for the channel SDK's login result (sign-in service): error code (0 on success), the
 * channel's user id and session token, and the user's real-name state.
 */
public class SdkLoginResult {
    private int errorCode;
    private String errorMesage;
    private String userId;
    private String token;
    private boolean userCertification;
    private String userBirthday;

    public SdkLoginResult(int errorCode, String errorMesage, String userId, String token,
                          boolean userCertification, String userBirthday) {
        this.errorCode = errorCode;
        this.errorMesage = errorMesage;
        this.userId = userId;
        this.token = token;
        this.userCertification = userCertification;
        this.userBirthday = userBirthday;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMesage() {
        return errorMesage;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isUserCertification() {
        return userCertification;
    }

    public String getUserBirthday() {
        return userBirthday;
    }
}
