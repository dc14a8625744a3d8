/*
 * Plain mutable bean with one getter and setter per field and no validation; unset strings stay
 * null and unset numbers 0, so a price of 0 cannot be told from one never set.
 */
package com.fensatia.game.sdk.api;

/**
 * What the game pays for: product, price (yuan), role and server, the game's order id and extension;
 * orderID and pay_discount are replaced by the SDK's order once the server has made it.
 */
public class BzPayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as a float, so 0.1f is held slightly above 0.1; rounding, not truncation, keeps a
     * conversion to cents exact.
     */
    private float price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while BzUserExtraData keeps roleLevel as text, so passing one to the other
     * needs a conversion.
     */
    private int roleLevel;
    /**
     * VIP level as free text, not a number.
     */
    private String vip;
    private String orderID;
    private String extension;
    /**
     * Holds 0.0 until set; as a float it has the same rounding as price.
     */
    private float pay_discount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        // No check on the value: a negative or zero price is stored as given.
        this.price = price;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public float getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(float pay_discount) {
        this.pay_discount = pay_discount;
    }
}
