package com.ralvelio.trafficmanager.data.request;

/**
 * type is "wx" (code: the WeChat openid) or "wb" (code: the Weibo uid).
 */
public class BindAccountRequest {

    private String mobile;
    private String pwd;
    private String type;
    private String code;

    /**
     * Links mobile and pwd to the social account named by type and code.
     */
    public BindAccountRequest(String mobile, String pwd, String type, String code) {
        this.mobile = mobile;
        this.pwd = pwd;
        this.type = type;
        this.code = code;
    }
}
