package com.obmebex.sdkall.entity;

/**
 * Stand-in for the aggregator SDK's role report (sign-in service): infoType 0 create, 1 login,
 * 2 level-up; -1 until set.
 */
public class RoleInfos {
    private int infoType = -1;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String createRoleTime;
    private String roleUpLevelTime;
    private String partyName;
    private String vip;
    private String balance;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "RoleInfos{" + "infoType=" + infoType + ", " + "roleId=" + roleId
                + ", " + "roleName=" + roleName + ", " + "roleLevel=" + roleLevel
                + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName
                + ", " + "createRoleTime=" + createRoleTime
                + ", " + "roleUpLevelTime=" + roleUpLevelTime + ", " + "partyName=" + partyName
                + ", " + "vip=" + vip + ", " + "balance=" + balance + "}";
    }
}
