/*
 * Seeds LitePal Message rows through MyReceiverTest.push with the RECEIVED action, then tests
 * MessageCentralActivity. The first test checks that the list shows messages newest first, with
 * one type label per module and a formatted date. The second checks that tapping a row deletes the
 * stored message and opens its module's screen. After a pause and resume, the list view is hidden.
 */
package com.ralvelio.trafficmanager.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.ui.weather.TrafficWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.ralvelio.trafficmanager.receiver.MyReceiverTest.RECEIVED;
import static com.ralvelio.trafficmanager.receiver.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCentralActivityTest {

    /**
     * Binds a fresh row for the position and returns the text of the TextView with the given id.
     */
    private static String row(ListView listView, int position, int id) {
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredMessagesNewestFirstWithTheirTypes() throws Exception {
        // Pushed in this order, so reading the list back reversed checks newest-first; the null
        // entry checks how a message with no module is labelled.
        String[] modules = {null, "roadCondition", "roadMaintain", "weatherForecast", "meteorological_warning", "etc"};
        for (String module : modules) {
            push(RECEIVED, "msg " + module, module);
        }

        MessageCentralActivity activity = Robolectric.buildActivity(MessageCentralActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView listView = activity.findViewById(R.id.listView);
        // Labels in shown order, i.e. for modules reversed; positions 0 ("etc") and 5 (null) both
        // expect the ETC label.
        String[] types = {"ETC消费", "气象预警", "天气预报", "道路养护", "实时路况", "ETC消费"};
        assertEquals(6, listView.getAdapter().getCount());
        for (int i = 0; i < types.length; i++) {
            // 5 - i maps shown position to push order: i = 0 gives modules[5] "etc", and i = 5
            // gives modules[0], which is null.
            assertEquals("msg " + modules[5 - i], row(listView, i, R.id.tvTitle));
            assertEquals(types[i], row(listView, i, R.id.tvType));
        }
        // The date must match the shape yyyy-MM-dd HH:mm, e.g. "2024-01-02 03:04".
        assertTrue(row(listView, 0, R.id.tvDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void tapDeletesTheMessageAndOpensItsModule() throws Exception {
        push(RECEIVED, "黄色预警", "meteorological_warning");
        ActivityController<MessageCentralActivity> controller =
                Robolectric.buildActivity(MessageCentralActivity.class).setup();
        ListView listView = controller.get().findViewById(R.id.listView);

        // Robolectric's ShadowListView.performItemClick(0) calls the list's item click listener
        // for the first row.
        shadowOf(listView).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent is taken from the application's shadow rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrafficWeatherActivity.class.getName(), started.getComponent().getClassName());
        // A meteorological_warning message opens TrafficWeatherActivity with the boolean extra
        // "alarm" set to true.
        assertTrue(started.getBooleanExtra("alarm", false));
        assertTrue(LitePal.findAll(Message.class).isEmpty());
        // back on the list: the message is gone and the empty view shows
        controller.pause().resume();
        assertEquals(View.GONE, listView.getVisibility());
    }
}
