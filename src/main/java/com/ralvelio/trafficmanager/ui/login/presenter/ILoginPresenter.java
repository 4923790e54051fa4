/*
 * Login actions a presenter offers: password, WeChat code, Weibo uid.
 */
package com.ralvelio.trafficmanager.ui.login.presenter;

public interface ILoginPresenter {
   void  login(String mobile,String pwd );//账号密码登录
   void loginByWechat(String code );//微信登录
   void   loginByWeibo(String uid  );//微博登录
}
