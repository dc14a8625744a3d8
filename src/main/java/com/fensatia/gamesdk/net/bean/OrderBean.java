/*
 * Server reply to an order request: the BaseResponse fields plus an OrderData payload in data.
 */
package com.fensatia.gamesdk.net.bean;

public class OrderBean extends BaseResponse {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }
}
