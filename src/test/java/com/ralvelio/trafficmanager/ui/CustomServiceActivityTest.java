/*
 * Tests the customer-service chat against StubServer. Each send fills etMsg, clicks btnSend and
 * drains the main looper, and the tests then read chat rows through the ListView's adapter. A
 * known question adds a customer row and a service row that holds a nested list of candidate
 * questions. Tapping a candidate appends that question and its answer. An empty send adds nothing,
 * and an unknown question gets the fallback reply.
 */
package com.ralvelio.trafficmanager.ui;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceActivityTest {

    private CustomServiceActivity activity;
    private ListView chat;

    @Before
    public void setUp() {
        // Set before the activity is built, so the URL is in place when the screen starts its
        // requests.
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        activity = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        chat = activity.findViewById(R.id.listView);
    }

    @Test
    public void questionListsCandidatesAndATapShowsTheAnswer() throws Exception {
        send("ETC怎么办理");
        // Before any send the list holds one row, as the empty-send test shows; a question adds
        // the customer row and the reply, giving 1 + 2 = 3.
        await(() -> chat.getAdapter().getCount() == 3);
        assertEquals("", ((EditText) activity.findViewById(R.id.etMsg)).getText().toString());

        // Row 2 is the service reply; its candidates sit in a nested ListView inside that row.
        ListView questions = row(2).findViewById(R.id.messageListView);
        assertEquals(1, questions.getAdapter().getCount());
        View question = questions.getAdapter().getView(0, null, questions);
        // The candidate is shown with a leading "-", while the customer row appended by the tap
        // holds the text without it.
        assertEquals("-ETC卡如何办理？", ((TextView) question.findViewById(R.id.tvQuestion)).getText().toString());
        questions.performItemClick(question, 0, 0);
        // The tap adds the echoed question and its answer: 3 + 2 = 5 rows.
        await(() -> chat.getAdapter().getCount() == 5);
        assertEquals("ETC卡如何办理？", ((TextView) row(3).findViewById(R.id.tvCustomer)).getText().toString());
        assertEquals("携带身份证和行驶证到任一ETC网点即可办理。",
                ((TextView) row(4).findViewById(R.id.tvService)).getText().toString());
    }

    @Test
    public void emptyQuestionIsIgnoredAndAnUnknownOneIsAnswered() throws Exception {
        send("");
        // Checked right after the looper drains with no await, so an empty send must leave the
        // single starting row.
        assertEquals(1, chat.getAdapter().getCount());

        send("今天天气");
        await(() -> chat.getAdapter().getCount() == 3);
        assertEquals("对不起，暂无该问题解答，还有什么能帮助您的？",
                ((TextView) row(2).findViewById(R.id.tvService)).getText().toString());
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.etMsg)).setText(text);
        activity.findViewById(R.id.btnSend).performClick();
        // Runs the UI work posted by the click before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Passing null as convertView binds a fresh view each time, so the assertion reads exactly
        // what the adapter puts at that position.
        return chat.getAdapter().getView(position, null, chat);
    }
}
