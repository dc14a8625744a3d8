/*
 * Keeps whatever the caller sets and has no getters, so its values leave only through toString,
 * which XGApi.pay writes to the log before it answers.
 */
package com.mch.baselibrary.entity;

/**
 * Stand-in for the channel SDK's goods and order description (billing service): what XGApi.pay
 * is asked to bill.
 */
public class GamePropsInfo {
    private String propsId;
    private String propsName;
    private String propsDesc;
    private int propsPrice;
    private int propsNumber;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameOrderId;
    private String extend;
    private int count;
    private String roleVipLevel;
    private String partyName;
    private String roleBalance;
    private String payCallbackUrl;

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public void setPropsNumber(int propsNumber) {
        this.propsNumber = propsNumber;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setPayCallbackUrl(String payCallbackUrl) {
        this.payCallbackUrl = payCallbackUrl;
    }

    @Override
    public String toString() {
        return "GamePropsInfo{" + "propsId=" + propsId + ", " + "propsName=" + propsName
                + ", " + "propsDesc=" + propsDesc + ", " + "propsPrice=" + propsPrice
                + ", " + "propsNumber=" + propsNumber + ", " + "roleId=" + roleId
                + ", " + "roleName=" + roleName + ", " + "roleLevel=" + roleLevel
                + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName
                + ", " + "gameOrderId=" + gameOrderId + ", " + "extend=" + extend
                + ", " + "count=" + count + ", " + "roleVipLevel=" + roleVipLevel
                + ", " + "partyName=" + partyName + ", " + "roleBalance=" + roleBalance
                + ", " + "payCallbackUrl=" + payCallbackUrl + "}";
    }
}
