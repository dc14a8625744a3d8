package com.fensatia.gamesdk.entity;

/**
 * One saved account: name, password and the time it was saved (ms).
 */
public class LoginInfo {

    private String u;
    private String p;
    private long time;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
