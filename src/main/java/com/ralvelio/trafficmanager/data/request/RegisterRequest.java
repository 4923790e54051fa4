/*
 * Registration body with phone, user name, password, code, wxOpenId and wbUid. All six are set
 * once by the constructor and have no getters.
 */
package com.ralvelio.trafficmanager.data.request;

public class RegisterRequest {

    private String phone;
    private String userName;
    private String pwd;
    private String code;
    private String wxOpenId;
    private String wbUid;

    public RegisterRequest(String phone, String userName, String pwd, String code, String wxOpenId, String wbUid) {
        this.phone = phone;
        this.userName = userName;
        this.pwd = pwd;
        this.code = code;
        this.wxOpenId = wxOpenId;
        this.wbUid = wbUid;
    }
}
