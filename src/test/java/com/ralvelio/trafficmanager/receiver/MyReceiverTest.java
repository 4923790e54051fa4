/*
 * Drives the app's push receiver with broadcasts built like the push service's notification
 * intents, and checks the LitePal Message table and the activities started. A received
 * notification with an EXTRA JSON is stored unread with its title, module and receipt time. An
 * opened one deletes the message with its title and starts the screen for its module, or
 * WelcomeActivity with the module as "name" when only the push process is running. A notification
 * without EXTRA is neither stored nor opened. push() is public static so other tests can send the
 * same broadcasts.
 */
package com.ralvelio.trafficmanager.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.ui.WelcomeActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RoadConserveActivity;
import com.ralvelio.trafficmanager.ui.weather.TrafficWeatherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * The received and opened actions the receiver handles; other test classes use these names
     * too.
     */
    public static final String RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Sends a notification broadcast as the push service does: its action, the app's category and extras. */
    public static void push(String action, String title, String module) throws Exception {
        // The receiver takes the title and module from this JSON extra.
        String extra = new JSONObject().put("title", title).put("module", module).toString();
        Intent intent = new Intent(action).addCategory("com.ralvelio.trafficmanager")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "乐行宁夏")
                .putExtra("cn.jpush.android.ALERT", title)
                .putExtra("cn.jpush.android.EXTRA", extra)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", title.hashCode())
                .putExtra("cn.jpush.android.MSG_ID", String.valueOf(System.nanoTime()));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the receiver before push returns, so the next line already sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2); // the receiver stamps each message with the wall clock
    }

    private static Intent nextStarted() {
        // Takes the started intent off the queue, so each call returns the next one, or null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void receivedNotificationIsStoredUnreadWithTheTime() throws Exception {
        // Read before the push, so it is a lower bound on the time stamped on the message.
        long before = System.currentTimeMillis();
        push(RECEIVED, "G20 养护施工", "roadMaintain");

        // isRead = 0 selects unread rows; the receiver stores new messages this way.
        List<Message> unread = LitePal.where("isRead = 0").find(Message.class);
        assertEquals(1, unread.size());
        assertEquals("G20 养护施工", unread.get(0).getTitle());
        assertEquals("roadMaintain", unread.get(0).getModule());
        assertTrue(unread.get(0).getTime() >= before && unread.get(0).getTime() <= System.currentTimeMillis());
    }

    @Test
    public void openedNotificationDeletesItsMessageAndOpensItsModule() throws Exception {
        // The two arrays run in parallel: both weather modules open TrafficWeatherActivity, and
        // only meteorological_warning, index 3, adds alarm=true.
        String[] modules = {"roadMaintain", "roadCondition", "weatherForecast", "meteorological_warning"};
        Class<?>[] screens = {RoadConserveActivity.class, RealConditionActivity.class,
                TrafficWeatherActivity.class, TrafficWeatherActivity.class};
        for (String module : modules) {
            push(RECEIVED, "msg " + module, module);
        }
        // A second roadCondition message with another title; it must survive, because opening
        // deletes by title and not by module.
        push(RECEIVED, "other", "roadCondition");
        for (int i = 0; i < modules.length; i++) {
            push(OPENED, "msg " + modules[i], modules[i]);
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only index 3 expects the alarm extra set.
            assertEquals(i == 3, started.getBooleanExtra("alarm", false));
            assertTrue(LitePal.where("title=?", "msg " + modules[i]).find(Message.class).isEmpty());
        }
        // Only the "other" message is left after all four opens.
        assertEquals(1, LitePal.findAll(Message.class).size());
    }

    @Test
    public void notificationWithoutExtraIsNotStoredAndOpensNothing() {
        for (String action : new String[]{RECEIVED, OPENED}) {
            // No EXTRA extra: the receiver has no module to store or open.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.ralvelio.trafficmanager")
                    .putExtra("cn.jpush.android.ALERT", "无附加信息"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LitePal.findAll(Message.class).isEmpty());
        // Neither action started any activity.
        assertEquals(null, nextStarted());
    }

    @Test
    public void openedWhileNotRunningLaunchesTheAppWithTheModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // only the push service's own process is running
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        // The only running process carries the ":pushcore" suffix, so the app's main process
        // counts as not running.
        push.processName = "com.ralvelio.trafficmanager:pushcore";
        // Replaces the shadow's process list, leaving just this one.
        shadowOf(am).setProcesses(Collections.singletonList(push));
        push(RECEIVED, "黄色预警", "meteorological_warning");

        push(OPENED, "黄色预警", "meteorological_warning");

        Intent started = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // The module travels to WelcomeActivity as "name", and no alarm flag is set on this path.
        assertEquals("meteorological_warning", started.getStringExtra("name"));
        assertFalse(started.getBooleanExtra("alarm", false));
        // The stored message is deleted on this path too.
        assertTrue(LitePal.findAll(Message.class).isEmpty());
    }
}
