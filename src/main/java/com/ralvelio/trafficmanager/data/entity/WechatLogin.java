/*
 * Read-only pairing of an openid string with a Login user object.
 */
package com.ralvelio.trafficmanager.data.entity;

public class WechatLogin {

    private String openid;
    private Login user;

    public String getOpenid() {
        return openid;
    }

    public Login getUser() {
        return user;
    }
}
