package com.fensatia.gamesdk.entity;

/**
 * Reply of the pay page for alipay: data.ali_url is the page the web activity opens.
 */
public class AlipayInfo {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ali_url;

        public String getAli_url() {
            return ali_url;
        }

        public void setAli_url(String ali_url) {
            this.ali_url = ali_url;
        }
    }
}
