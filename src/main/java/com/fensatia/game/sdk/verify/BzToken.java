/*
 * A mutable bean with no logic. Each getter returns what its setter last stored, and any field
 * never set keeps the Java default: false, 0 or null.
 */
package com.fensatia.game.sdk.verify;

/**
 * The SDK user after auth: suc tells whether auth passed; uid, uname and access_token reach the
 * game.
 */
public class BzToken {

    /**
     * Defaults to false, so a token whose suc was never set counts as failed auth.
     */
    private boolean suc;
    /**
     * An int here, while LoginData keeps uid as a String, so moving a uid between the two needs a
     * conversion.
     */
    private int uid;
    private String uname;
    private String access_token;
    private String ext;
    private String partner_uid;
    private String partner_uname;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getPartner_uid() {
        return partner_uid;
    }

    public void setPartner_uid(String partner_uid) {
        this.partner_uid = partner_uid;
    }

    public String getPartner_uname() {
        return partner_uname;
    }

    public void setPartner_uname(String partner_uname) {
        this.partner_uname = partner_uname;
    }
}
