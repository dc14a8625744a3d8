/*
 * Keeps the caller's role fields, all as strings, and has no getters, so its values leave only
 * through toString; XGApi.submitRoleInfo logs that text and answers 0 whatever submitType holds.
 */
package com.mch.baselibrary.entity;

/**
 * Stand-in for the channel SDK's role report (sign-in service): what XGApi.submitRoleInfo is given;
 * submitType tells create (1), login (2) and level-up (3) apart.
 */
public class RolesInfo {
    private String roleId;
    private String roleName;
    private String leval;
    private String balance;
    private String roleCombat;
    private String vipLevel;
    private String zoneId;
    private String zoneName;
    private String guildName;
    private String submitType;
    private String roleGender;
    private String partyId;
    private String partyRoleName;
    private String partyRoleId;
    private String professionId;
    private String profession;
    private String friendList;
    private String roleCreateTime;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setLeval(String leval) {
        this.leval = leval;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRoleCombat(String roleCombat) {
        this.roleCombat = roleCombat;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        return "RolesInfo{" + "roleId=" + roleId + ", " + "roleName=" + roleName
                + ", " + "leval=" + leval + ", " + "balance=" + balance
                + ", " + "roleCombat=" + roleCombat + ", " + "vipLevel=" + vipLevel
                + ", " + "zoneId=" + zoneId + ", " + "zoneName=" + zoneName
                + ", " + "guildName=" + guildName + ", " + "submitType=" + submitType
                + ", " + "roleGender=" + roleGender + ", " + "partyId=" + partyId
                + ", " + "partyRoleName=" + partyRoleName + ", " + "partyRoleId=" + partyRoleId
                + ", " + "professionId=" + professionId + ", " + "profession=" + profession
                + ", " + "friendList=" + friendList + ", " + "roleCreateTime=" + roleCreateTime + "}";
    }
}
