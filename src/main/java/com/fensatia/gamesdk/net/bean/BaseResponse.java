package com.fensatia.gamesdk.net.bean;

/**
 * Common reply of the game server: code 200 means done, any other code is a refusal told in msg.
 */
public class BaseResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
