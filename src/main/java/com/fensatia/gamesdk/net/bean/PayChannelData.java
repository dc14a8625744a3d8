package com.fensatia.gamesdk.net.bean;

/**
 * One pay channel of an order: paytype goes into the pay page's address, pay_name and ico_url
 * are shown in the channel list.
 */
public class PayChannelData {

    private String paytype;
    private String pay_name;
    private String ico_url;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getIco_url() {
        return ico_url;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }
}
