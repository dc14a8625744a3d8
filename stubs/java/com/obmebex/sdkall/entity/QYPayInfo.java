package com.obmebex.sdkall.entity;

/**
 * Stand-in for the aggregator SDK's pay request (billing service): the game's order, goods, price
 * (yuan) and the address the channel notifies.
 */
public class QYPayInfo {
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String callBackStr;
    private String productId;
    private int money;
    private int payType;
    private int moreCharge;
    private String productName;
    private String gameGold;
    private String exStr;
    private String noticeUrl;
    private int rate;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "QYPayInfo{" + "cpOrderId=" + cpOrderId + ", " + "roleId=" + roleId
                + ", " + "roleName=" + roleName + ", " + "callBackStr=" + callBackStr
                + ", " + "productId=" + productId + ", " + "money=" + money
                + ", " + "payType=" + payType + ", " + "moreCharge=" + moreCharge
                + ", " + "productName=" + productName + ", " + "gameGold=" + gameGold
                + ", " + "exStr=" + exStr + ", " + "noticeUrl=" + noticeUrl + ", " + "rate=" + rate + "}";
    }
}
