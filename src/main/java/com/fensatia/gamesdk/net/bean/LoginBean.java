/*
 * Reply of the login and register requests: code and msg, with the account in data.
 */
package com.fensatia.gamesdk.net.bean;

public class LoginBean extends BaseResponse {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
