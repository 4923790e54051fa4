/*
 * Operations the registration screen asks of its presenter: plain or social-account registration,
 * and requesting an SMS code.
 */
package com.ralvelio.trafficmanager.ui.register.presenter;

public interface IRegisterPresenter {
    void register(String userName, String pwd, String phone, String code);
    void getCheckCode(String phone);
    void registerWithWechat(String userName, String pwd, String phone, String code, String openId);
    void registerWithWeibo(String userName, String pwd, String phone, String code, String uid);
}
