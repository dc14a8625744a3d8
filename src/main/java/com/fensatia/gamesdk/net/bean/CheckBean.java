/*
 * The bean an order/check reply is read into: code and msg from BaseResponse, plus data with the
 * order id and its status.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * Reply to an order check: status 2 or 3 means the order is paid.
 */
public class CheckBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String order_id;
        /**
         * An int, so a reply without status leaves 0, which is neither 2 nor 3 and so does not
         * mark the order paid.
         */
        private int status;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
