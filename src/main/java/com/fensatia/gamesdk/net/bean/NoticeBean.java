/*
 * Server reply that carries a notice in its data field, beside the common fields it inherits from
 * BaseResponse.
 */
package com.fensatia.gamesdk.net.bean;

public class NoticeBean extends BaseResponse {

    private NoticeData data;

    public NoticeData getData() {
        return data;
    }

    public void setData(NoticeData data) {
        this.data = data;
    }
}
