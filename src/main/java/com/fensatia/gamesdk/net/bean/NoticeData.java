/*
 * Holds a string open flag and a URL with plain getters and setters. Nothing here parses or checks
 * either value.
 */
package com.fensatia.gamesdk.net.bean;

public class NoticeData {

    private String is_open;
    private String url;

    public String getIs_open() {
        return is_open;
    }

    public String getUrl() {
        return url;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
