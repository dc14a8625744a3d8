package com.fensatia.gamesdk.net.bean;

/**
 * The logged-in account: exists 0 marks an account the request has just made, bind_phone and
 * id_card are 2 when the account still has to bind a phone or an ID card.
 */
public class LoginData {

    private String uid;
    private String uname;
    private String pwd;
    private String token;
    private int exists;
    private int bind_phone;
    private int id_card;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getExists() {
        return exists;
    }

    public void setExists(int exists) {
        this.exists = exists;
    }

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }

    public int getId_card() {
        return id_card;
    }

    public void setId_card(int id_card) {
        this.id_card = id_card;
    }
}
