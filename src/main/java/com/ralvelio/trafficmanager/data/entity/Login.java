/*
 * Account data returned by login and Weibo login. token is what changeSend and logout send. The
 * three push fields hold the per-type switch states as text; changeSend sets them to on or off.
 */
package com.ralvelio.trafficmanager.data.entity;

public class Login {

    private String uid;
    private String name;
    private String token;
    private String pushAlias;
    private String pushEtc;
    private String pushTraffic;
    private String pushWeather;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    public String getPushEtc() {
        return pushEtc;
    }

    public String getPushTraffic() {
        return pushTraffic;
    }

    public String getPushWeather() {
        return pushWeather;
    }
}
