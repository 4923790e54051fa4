/*
 * Registers a new account with an SMS code and then logs in with it. A second test checks the code
 * button and the back button. The code is read from AppEndpoints for the phone just used, and
 * registration is refused until the agreement box is ticked. The login screen built afterwards
 * stores the user name given at registration. The countdown check reuses a helper from
 * ForgetPasswordActivityTest, giving it this screen and a direct call to the screen's click
 * handler for the code button.
 */
package com.ralvelio.trafficmanager.ui.register;

import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.ui.login.AgreementActivity;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppEndpoints;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.ForgetPasswordActivityTest.secondTapCancelsTheFirstCountdown;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newPhone;
import static com.ralvelio.trafficmanager.ui.AccountScreens.prefs;
import static com.ralvelio.trafficmanager.ui.AccountScreens.type;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so both tests' requests go to the same server setup from
        // AccountScreens.
        useServer();
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        // A new phone number each run, so registration never meets an existing account.
        String phone = newPhone();
        type(register, R.id.etUserName, "新用户");
        type(register, R.id.etPhone, phone);
        click(register, R.id.btnGetCode);
        TextView getCode = register.findViewById(R.id.btnGetCode);
        // Both conditions must hold together: the button shows its 60-second countdown and the
        // toast reports the code was sent.
        await(() -> "60秒".equals(getCode.getText().toString()) && "验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled while the countdown runs.
        assertFalse(getCode.isEnabled());

        click(register, R.id.btnAgreement);
        // The agreement button opens AgreementActivity; the intent is taken off the queue.
        assertEquals(AgreementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // Types the code that AppEndpoints.sentCode returns for this phone.
        type(register, R.id.etCode, AppEndpoints.sentCode(phone));
        type(register, R.id.etPwd1, "pw1234");
        type(register, R.id.etPwd2, "pw1234");
        click(register, R.id.btnSubmit);
        // With the agreement unticked, submit only shows this toast and the screen stays open.
        assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.cbAgree);
        click(register, R.id.btnSubmit);
        // The screen finishes only after the server accepts the registration.
        await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The register screen is torn down before login starts, so only one account screen is
        // running.
        controller.pause().stop().destroy();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPwd, "pw1234");
        click(login, R.id.btnSubmit);
        await(login::isFinishing);
        // The stored name is the one given at registration, which shows the account was created
        // with it.
        assertEquals("新用户", prefs().getString("name", null));
    }

    @Test
    public void secondQuickTapCancelsTheFirstCountdownAndBackCloses() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.etPhone, newPhone());
        // Calls onViewClicked with btnGetCode directly rather than through a view click, and the
        // helper reports whether the second tap cancelled the first countdown.
        assertTrue(secondTapCancelsTheFirstCountdown(register, () -> register.onViewClicked(register.btnGetCode)));
        click(register, R.id.btnRegisterBack);
        // The back button finishes the screen at once, with no request.
        assertTrue(register.isFinishing());
        controller.pause().stop().destroy();
    }
}
