/*
 * Checks that the unread-message count follows the messages stored through LitePal, both on the
 * home badge and in the personal centre. The test writes logged-in preferences and pushes two
 * messages through MyReceiverTest.push with RECEIVED. It then opens MessageDetailActivity for each
 * message in turn. After each read, MainActivity is paused and resumed so it recounts, and the
 * badge goes from 2 to 1 and then hides.
 */
package com.ralvelio.trafficmanager.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.ui.MessageDetailActivity;
import com.ralvelio.trafficmanager.ui.personal.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.receiver.MyReceiverTest.RECEIVED;
import static com.ralvelio.trafficmanager.receiver.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageBadgeTest {

    private static void readInDetail(String title) {
        // The message is found by its title, so titles pushed in the test must be distinct. Its
        // LitePal id is the id the detail screen is given.
        Message message = LitePal.where("title=?", title).findFirst(Message.class);
        Robolectric.buildActivity(MessageDetailActivity.class, new Intent().putExtra("id", message.getBaseObjId())
                .putExtra("title", title).putExtra("content", "").putExtra("date", "")).setup();
    }

    @Test
    public void unreadCountOnHomeAndPersonalCentreFollowsTheStoredMessages() throws Exception {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        // the preferences as a login leaves them
        RuntimeEnvironment.getApplication().getSharedPreferences("tm", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("name", "13800000001").putString("token", "t-1")
                .putString("uid", "7")
                .putBoolean("etc", true).putBoolean("road", true).putBoolean("weather", true).apply();
        push(RECEIVED, "G6 拥堵", "roadCondition");
        push(RECEIVED, "银川 小雨", "weatherForecast");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets the first load of the count finish before the badge is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = main.get().findViewById(R.id.tvMsgNum);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        readInDetail("G6 拥堵");
        // The badge updates only through the pause and resume; reading the detail alone is not
        // asserted to change it.
        main.pause().resume();
        assertEquals("1", badge.getText().toString());

        // The personal centre is built after one message has been read, so it must show 1,
        // matching the home badge.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) personal.findViewById(R.id.tvMessageNum)).getText().toString());

        // all read: the home badge hides
        readInDetail("银川 小雨");
        main.pause().resume();
        // Zero unread messages hide the badge with GONE rather than showing 0.
        assertEquals(View.GONE, badge.getVisibility());
    }
}
