/*
 * Password-reset body with phone, checkCode and the new pwd, all fixed at construction.
 */
package com.ralvelio.trafficmanager.data.request;

public class ResetPwdRequest {

    private String phone;
    private String checkCode;
    private String pwd;

    public ResetPwdRequest(String phone, String checkCode, String pwd) {
        this.phone = phone;
        this.checkCode = checkCode;
        this.pwd = pwd;
    }
}
