package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

/**
 * Stand-in for the aggregator SDK's token check response (sign-in service): code 15 when the token
 * is valid, and the user it belongs to.
 */
public class LoginResponse extends Response {
    private Data data;

    public LoginResponse(int code, String message, UserInfos args) {
        super(code, message);
        this.data = new Data();
        this.data.args = args;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private UserInfos args;

        public UserInfos getArgs() {
            return args;
        }
    }
}
