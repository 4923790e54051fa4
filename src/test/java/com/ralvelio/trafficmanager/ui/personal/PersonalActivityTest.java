/*
 * Checks the whole account flow of the personal screen against the server. It logs in a fresh
 * account, switches the ETC setting off, opens the message centre and logs out. The login screen's
 * result is handed back by hand: once login finishes, the personal screen is paused, given the
 * login's result intent for the original request and resumed, as it would be on returning from a
 * started activity. Shared preferences and the push alias are checked after login and again after
 * logout.
 */
package com.ralvelio.trafficmanager.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.ui.MessageCentralActivity;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ralvelio.trafficmanager.ui.AccountScreens.alias;
import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.newAccount;
import static com.ralvelio.trafficmanager.ui.AccountScreens.prefs;
import static com.ralvelio.trafficmanager.ui.AccountScreens.type;
import static com.ralvelio.trafficmanager.ui.AccountScreens.useServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Test
    public void logsInSwitchesPushesOpensMessagesAndLogsOut() throws Exception {
        // Points the app at the server and creates an account with this password; newAccount
        // returns the phone number that serves as the user name.
        useServer();
        String phone = newAccount("pw1234");
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = controller.get();

        click(personal, R.id.btnLogin);
        // The request intent is kept so that receiveResult can match the login result to this
        // exact start.
        Intent request = shadowOf(personal).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPwd, "pw1234");
        click(login, R.id.btnSubmit);
        // The login screen finishes only after the submit round trip succeeds, so this wait covers
        // the network call.
        await(login::isFinishing);
        // The pause, receiveResult, resume order reproduces a return from a started activity, and
        // the screen refreshes its header on resume.
        controller.pause();
        shadowOf(personal).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        controller.resume();
        TextView name = personal.findViewById(R.id.tvPhone);
        assertEquals(View.VISIBLE, name.getVisibility());
        // The displayed name for this account is the phone number with "u" in front of it.
        assertEquals("u" + phone, name.getText().toString());
        // A push alias exists once logged in; the final check requires it to be cleared again on
        // logout.
        assertNotNull(alias());

        click(personal, R.id.switchETC);
        // The preference is read with a default of true, so the wait ends only once false has
        // actually been written.
        await(() -> !prefs().getBoolean("etc", true));

        click(personal, R.id.rlTips);
        // The tips row opens the message centre directly; the intent's component class name is
        // compared.
        assertEquals(MessageCentralActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());

        click(personal, R.id.btnExit);
        // The login button reappears only when logout has completed.
        await(() -> personal.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertFalse(prefs().getBoolean("isLogin", false));
        assertNull(prefs().getString("token", null));
        // Read with a default of true, so this passes only if logout stores isFirst as false
        // explicitly.
        assertFalse(prefs().getBoolean("isFirst", true));
        assertNull(alias());
    }
}
