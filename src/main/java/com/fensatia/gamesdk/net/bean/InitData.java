package com.fensatia.gamesdk.net.bean;

/**
 * Switches the init request returns: switch_log 1 keeps logging on, bind_idcard 2 turns the
 * ID-card check on, pay_app_id is the service QQ shown on the pay screens.
 */
public class InitData {

    private int switch_log;
    private int bind_idcard;
    private String pay_app_id;
    private String h5_url;

    public int getSwitch_log() {
        return switch_log;
    }

    public void setSwitch_log(int switch_log) {
        this.switch_log = switch_log;
    }

    public int getBind_idcard() {
        return bind_idcard;
    }

    public void setBind_idcard(int bind_idcard) {
        this.bind_idcard = bind_idcard;
    }

    public String getPay_app_id() {
        return pay_app_id;
    }

    public void setPay_app_id(String pay_app_id) {
        this.pay_app_id = pay_app_id;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    @Override
    public String toString() {
        return "InitData{switch_log=" + switch_log + ", bind_idcard=" + bind_idcard
                + ", pay_app_id='" + pay_app_id + "', h5_url='" + h5_url + "'}";
    }
}
