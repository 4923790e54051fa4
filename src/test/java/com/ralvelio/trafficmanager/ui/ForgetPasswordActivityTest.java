package com.ralvelio.trafficmanager.ui;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppEndpoints;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newAccount;
import static com.ralvelio.trafficmanager.ui.AccountScreens.type;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        useServer();
        String phone = newAccount("old123");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.etPhone, phone);
        click(forget, R.id.btnGetCode);
        await(() -> AppEndpoints.sentCode(phone) != null);
        type(forget, R.id.etCode, AppEndpoints.sentCode(phone));
        type(forget, R.id.etPwd1, "new456");
        type(forget, R.id.etPwd2, "new456");
        click(forget, R.id.btnSubmit);
        await(forget::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPwd, "old123");
        click(login, R.id.btnSubmit);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.etPwd, "new456");
        click(login, R.id.btnSubmit);
        await(login::isFinishing);
    }
}
