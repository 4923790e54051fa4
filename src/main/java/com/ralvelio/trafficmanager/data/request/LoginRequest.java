/*
 * Login body holding a mobile number and password, both set once by the constructor.
 */
package com.ralvelio.trafficmanager.data.request;

public class LoginRequest {

    private String mobile;
    private String pwd;

    public LoginRequest(String mobile, String pwd) {
        this.mobile = mobile;
        this.pwd = pwd;
    }
}
