package com.fensatia.game.sdk.verify;

import com.fensatia.gamesdk.net.bean.BaseResponse;

/**
 * Reply of the auth request: the token in data.
 */
public class BzTokenBean extends BaseResponse {

    private BzToken data;

    public BzToken getData() {
        return data;
    }

    public void setData(BzToken data) {
        this.data = data;
    }
}
