/*
 * Drives the Weibo sign-in from LoginActivity into BindAccountActivity, then checks the two ways
 * out of it: binding the uid to an existing phone account, or handing off to RegisterActivity to
 * create one. Each test ends by signing in with the same uid again. It expects the login to finish
 * by itself rather than open the bind screen, which shows the uid is now linked. It also reads the
 * "name" stored in prefs(). The uid comes from weiboUid in setUp, so both logins in one test use
 * the same identity.
 */
package com.ralvelio.trafficmanager.ui;

import android.content.Intent;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.register.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppEndpoints;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.deliverWeibo;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newAccount;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newPhone;
import static com.ralvelio.trafficmanager.ui.AccountScreens.prefs;
import static com.ralvelio.trafficmanager.ui.AccountScreens.type;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static com.ralvelio.trafficmanager.ui.AccountScreens.weiboUid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {

    /**
     * Weibo uid shared by every weiboLogin call in one test, so the second login reuses the
     * identity the first one bound.
     */
    private String uid;

    @Before
    public void setUp() {
        useServer();
        uid = weiboUid();
    }

    /** Signs in with the Weibo uid; gives the bind screen it leads to, or null when it logged in. */
    private Intent weiboLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.weboLogin);
        deliverWeibo(login, uid);
        // The login ends in one of two ways: it finishes itself when the uid is already linked, or
        // it starts the bind screen; waiting for either keeps both paths from hanging.
        await(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        // peekNextStartedActivity in the wait leaves the intent queued; getNextStartedActivity
        // here removes it, so a later call starts from an empty queue.
        return login.isFinishing() ? null : shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void bindsTheWeiboUidToAnAccount() {
        String phone = newAccount("pw1234");
        // Building the bind screen from the login's own intent passes along whatever extras the
        // login attached to it.
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, weiboLogin()).setup().get();
        type(bind, R.id.etPhone, phone);
        // A wrong password comes first, so the bind must fail with the credentials toast before
        // the right one is tried on the same screen.
        type(bind, R.id.etPwd, "other");
        click(bind, R.id.btnSubmit);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.etPwd, "pw1234");
        click(bind, R.id.btnSubmit);
        await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Same uid again: the login now finishes instead of opening the bind screen, so the helper
        // returns null.
        assertEquals(null, weiboLogin());
        // The logged-in name is expected to be "u" followed by the phone, e.g. phone 13800000000
        // gives "u13800000000".
        assertEquals("u" + phone, prefs().getString("name", null));
    }

    @Test
    public void registersWithTheWeiboUid() {
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, weiboLogin()).setup().get();
        click(bind, R.id.tvCreate);
        // The create link starts RegisterActivity and finishes the bind screen, so the register
        // screen is built from this captured intent to keep its extras.
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(bind.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        String phone = newPhone();
        type(register, R.id.etUserName, "微博用户");
        type(register, R.id.etPhone, phone);
        click(register, R.id.btnGetCode);
        // The code is sent asynchronously; polling sentCode until the server has one recorded for
        // this phone avoids reading null.
        await(() -> AppEndpoints.sentCode(phone) != null);
        type(register, R.id.etCode, AppEndpoints.sentCode(phone));
        type(register, R.id.etPwd1, "pw1234");
        type(register, R.id.etPwd2, "pw1234");
        click(register, R.id.cbAgree);
        click(register, R.id.btnSubmit);
        await(register::isFinishing);

        assertEquals(null, weiboLogin());
        // After registering with the uid, the login stores the nickname typed on the register
        // screen rather than a phone-based name.
        assertEquals("微博用户", prefs().getString("name", null));
    }
}
