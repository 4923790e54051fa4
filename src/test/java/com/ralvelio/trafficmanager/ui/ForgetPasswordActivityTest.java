/*
 * Tests ForgetPasswordActivity in two ways. One test resets a password through the SMS code, then
 * logs in to show the old password is rejected and the new one accepted. The other checks that two
 * quick get-code taps cancel the first countdown Timer. secondTapCancelsTheFirstCountdown is
 * public and static and takes any activity and tap action, so other tests can reuse it.
 */
package com.ralvelio.trafficmanager.ui;

import android.app.Activity;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppEndpoints;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newAccount;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newPhone;
import static com.ralvelio.trafficmanager.ui.AccountScreens.type;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        useServer();
        String phone = newAccount("old123");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.etPhone, phone);
        click(forget, R.id.btnGetCode);
        // The code arrives asynchronously, so the test waits until the server has recorded one for
        // this phone before typing it.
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
        // The old password must now give the credentials toast, and the login screen must stay
        // open.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.etPwd, "new456");
        click(login, R.id.btnSubmit);
        await(login::isFinishing);
    }

    @Test
    public void secondQuickTapCancelsTheFirstCountdown() throws Exception {
        useServer();
        // The controller is kept so the activity can be taken through pause, stop and destroy once
        // the check is done.
        ActivityController<ForgetPasswordActivity> controller = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        type(controller.get(), R.id.etPhone, newPhone());
        ForgetPasswordActivity forget = controller.get();
        // The tap calls onViewClicked with btnGetCode directly, and the helper runs it twice.
        assertTrue(secondTapCancelsTheFirstCountdown(forget, () -> forget.onViewClicked(forget.btnGetCode)));
        controller.pause().stop().destroy();
    }

    /** Taps get-code twice before the first countdown's tick, and tells whether that countdown was cancelled. */
    public static boolean secondTapCancelsTheFirstCountdown(Activity activity, Runnable tap) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the "timer" field must be
        // declared there, not inherited, or NoSuchFieldException is thrown.
        Field field = activity.getClass().getDeclaredField("timer");
        field.setAccessible(true);
        tap.run();
        // The Timer is captured between the taps; after the second tap this object is the one that
        // should be cancelled.
        Timer first = (Timer) field.get(activity);
        tap.run();
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
            // so scheduling an empty task tells the two states apart; a live timer just runs the
            // empty task and false is returned.
            first.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        }
    }
}
