/*
 * Pushes two messages, then opens MessageDetailActivity for one of them with id, title, content
 * and date extras. It checks that the title and date land in their text views and that the HTML
 * content is passed to the WebView through loadDataWithBaseURL. It also checks that only the
 * opened message gets its isRead flag set.
 */
package com.ralvelio.trafficmanager.ui;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.db.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralvelio.trafficmanager.receiver.MyReceiverTest.RECEIVED;
import static com.ralvelio.trafficmanager.receiver.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void showsTheMessageAndMarksItRead() throws Exception {
        push(RECEIVED, "G6 京藏高速 拥堵", "roadCondition");
        // The second message must stay unread, which shows that the read flag follows the "id"
        // extra and not all rows.
        push(RECEIVED, "银川 小雨", "weatherForecast");
        Message message = LitePal.where("title=?", "G6 京藏高速 拥堵").findFirst(Message.class);
        // The "id" extra is the LitePal base object id, which is what ties the screen to one
        // stored row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("id", message.getBaseObjId())
                .putExtra("title", message.getTitle())
                .putExtra("content", "<p>K1200 处<b>车多缓行</b></p>")
                .putExtra("date", "2026-12-13 08:30");
        // A non-null result shows MessageDetailActivity is declared in the manifest and can be
        // started by this explicit intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("G6 京藏高速 拥堵", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2026-12-13 08:30", ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The content string is compared with the data of the last loadDataWithBaseURL call, so it
        // must be handed over unchanged.
        assertEquals("<p>K1200 处<b>车多缓行</b></p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // isRead is queried as 1 or 0 in SQL: one row read, and the other one still 0.
        assertEquals(1, LitePal.where("isRead = 1").find(Message.class).size());
        assertEquals("银川 小雨", LitePal.where("isRead = 0").findFirst(Message.class).getTitle());
    }
}
