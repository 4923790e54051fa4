/*
 * Callbacks a login screen receives on top of BaseView: one for a normal login result and one for
 * a WeChat login result.
 */
package com.ralvelio.trafficmanager.ui.login.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.Login;
import com.ralvelio.trafficmanager.data.entity.WechatLogin;

public interface LoginView extends BaseView {

    void onSuccess(Login data);

    void onWechatSuccess(WechatLogin data);
}
