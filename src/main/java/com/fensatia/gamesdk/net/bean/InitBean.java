/*
 * Reply of sdk/init: code and msg from BaseResponse, with the init switches in data.
 */
package com.fensatia.gamesdk.net.bean;

public class InitBean extends BaseResponse {

    private InitData data;

    public InitData getData() {
        return data;
    }

    public void setData(InitData data) {
        this.data = data;
    }
}
