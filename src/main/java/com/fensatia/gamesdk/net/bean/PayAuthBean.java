package com.fensatia.gamesdk.net.bean;

/**
 * Reply to the price check before an order; a refusal carries its text in data.msg.
 */
public class PayAuthBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
