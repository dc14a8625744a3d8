package com.fensatia.gamesdk.net.bean;

import java.util.List;

/**
 * An order the server made: its id, the discount (1 = full price) and the pay channels offered.
 */
public class OrderData {

    private String order_id;
    private float pay_discount;
    private List<PayChannelData> pay_channel;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(float pay_discount) {
        this.pay_discount = pay_discount;
    }

    public List<PayChannelData> getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(List<PayChannelData> pay_channel) {
        this.pay_channel = pay_channel;
    }
}
