/*
 * Robolectric tests for the road-condition list screen, run against a local stub HTTP server whose
 * address goes into the "trafficmanager.baseUrl" system property before any activity is built. The
 * first test seeds eleven reports through the same Retrofit SubmitApi the app uses. It then walks
 * the screen: first page, photo viewer, paging by dragging the list bottom, pull-to-refresh and
 * the login check on the add menu item. The second test mounts a handler that fails once, so the
 * error page and its retry can be reached. The static helpers search view trees, read row text and
 * build a drag gesture that also advances the main looper.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.api.SubmitApi;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.SubmitRoadRequest;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoadConditionActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every activity built afterwards resolves its requests against
        // a running stub.
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @After
    public void tearDown() {
        // Points the property back at the stub root, dropping the per-run path that
        // retryAfterAFailedLoad appends, so later tests don't reach its flaky handler.
        System.setProperty("trafficmanager.baseUrl", StubServer.url());
    }

    /** Pages of reports, load more until no more, pull to refresh, a photo in the viewer; adding needs a login. */
    @Test
    public void pagesRefreshesAndShowsPhotos() throws Exception {
        SubmitApi api = RetrofitFactory.instance.create(SubmitApi.class);
        // A three-byte PNG is uploaded first, and the first returned path is kept so one report
        // can carry a photo for the viewer check.
        String img = api.updatePlan(Collections.singletonList(MultipartBody.Part.createFormData("file", "a.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})))).blockingFirst().getData().get(0);
        // Eleven reports are one more than the ten rows the first page must show. The last one (i
        // == 10) is the newest, carries the photo and is expected to head the list as "追尾10".
        for (int i = 0; i < 11; i++) {
            api.submitRoadCondition(new SubmitRoadRequest("roadtip_accident", 1, "追尾" + i, i == 10 ? img : "",
                    "银川", 38.4, 106.2)).blockingFirst();
        }
        RoadConditionActivity activity = Robolectric.buildActivity(RoadConditionActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        // await from AccountScreens polls until the first page has arrived with exactly ten rows.
        await(() -> list.getCount() == 10);
        assertEquals("追尾10", text(list.getChildAt(0), R.id.tvContent));

        ViewGroup pictures = list.getChildAt(0).findViewById(R.id.pictures);
        pictures.getChildAt(0).performClick();
        // find only scans direct children of the content view, so the viewer has to be attached
        // right under it.
        ImageWatcher watcher = find((ViewGroup) activity.findViewById(android.R.id.content), ImageWatcher.class);
        assertEquals(View.VISIBLE, watcher.getVisibility());
        // Back must close the open viewer, making it GONE, instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());
        assertFalse(activity.isFinishing());

        // Earlier toasts are cleared so the loop below stops only on a toast raised by paging.
        ShadowToast.reset();
        // Each pass drags upward from 10 px above the list bottom to 10 px from its top to ask for
        // another page. It waits until either rows were added or a toast appeared. The loop ends
        // on the first toast, which must be the no-more-data message.
        while (ShadowToast.getTextOfLatestToast() == null) {
            int before = list.getCount();
            drag(list, list.getHeight() - 10, 10);
            await(() -> list.getCount() > before || ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // More than ten rows shows at least one extra page was appended before the end was
        // reached.
        assertTrue(list.getCount() > 10);

        // A twelfth report, now the newest, must head the list once it is refreshed.
        api.submitRoadCondition(new SubmitRoadRequest("roadtip_work", 12, "封闭施工", "", "吴忠", 38.0, 106.2)).blockingFirst();
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // the pull ends in the widget's spinner animation, which calls the listener once drawn; nothing is drawn here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so setAccessible is required before reading the OnRefreshListener
        // out of the widget.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The activity itself has to turn the spinner on when a refresh starts.
        assertTrue(refresh.isRefreshing());
        // A refresh replaces the list with the first page again, ten rows, and stops the spinner
        // when done.
        await(() -> list.getCount() == 10 && !refresh.isRefreshing());
        assertEquals("封闭施工", text(list.getChildAt(0), R.id.tvContent));
        // Paging must still work after the list was reset by the refresh.
        drag(list, list.getHeight() - 10, 10);
        await(() -> list.getCount() > 10);

        // commit writes synchronously, so the menu handler already reads the new isLogin flag in
        // the "tm" preferences.
        activity.getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("isLogin", false).commit();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuAdd, 0);
        // While logged out, the add item starts LoginActivity rather than the form.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuAdd, 0);
        assertEquals(RoadConditionAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A failed load shows the error page; its retry loads the list. */
    @Test
    public void retryAfterAFailedLoad() throws Exception {
        // A one-element array lets the anonymous handler change the request count.
        final int[] calls = {0};
        // nanoTime makes the mount path unique per run, so no handler mounted earlier answers
        // these requests.
        String prefix = "/flaky" + System.nanoTime() + "/";
        StubServer.mount(prefix, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The first request gets the body "busy", which is not JSON. Every later one gets
                // a page holding one item with content "重试".
                byte[] body = (calls[0]++ == 0 ? "busy" : "{\"code\":200,\"data\":{\"content\":[{\"content\":\"重试\"}]}}")
                        .getBytes(StandardCharsets.UTF_8);
                // calls was already incremented while the body was chosen, so calls[0] == 1 means
                // this is the first request and gets status 503.
                exchange.sendResponseHeaders(calls[0] == 1 ? 503 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        // The prefix's leading slash is dropped before it is appended to the stub URL as the new
        // base path.
        System.setProperty("trafficmanager.baseUrl", StubServer.url() + prefix.substring(1));
        RoadConditionActivity activity = Robolectric.buildActivity(RoadConditionActivity.class).setup().get();
        final ViewGroup loading = activity.findViewById(R.id.loadingLayout);
        // The load has failed once the error text "网络异常" is visible somewhere inside
        // loadingLayout.
        await(() -> withText(loading, "网络异常") != null);
        // The list container stays hidden while the error page shows.
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
        // Clicking the visible "重试" text sends the second request, which succeeds.
        withText(loading, "重试").performClick();
        final ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getCount() == 1);
        // After the successful retry the list container is visible again, holding the single
        // returned item.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals("重试", text(list.getChildAt(0), R.id.tvContent));
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals the given
     * string exactly, or null. A GONE or INVISIBLE view group is not entered, so text on a hidden
     * page never matches.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup && child.getVisibility() == View.VISIBLE ? withText((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws a ClassCastException when the id is not a TextView, and a NullPointerException when
     * the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks only the direct children of the group, without recursion, and returns the first
     * instance of the type. If none is found it fails the test with an AssertionError.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger dragged from fromY to toY, held still before it is lifted; then a second passes. */
    static void drag(View view, float fromY, float toY) {
        // All events share down time t. The ten moves step 10 ms apart and cover equal parts of
        // the distance: with fromY 790 and toY 10, move 5 is at y = 400. The lift comes at t +
        // 1000 on the last position, so the finger rests for over 900 ms and the release has no
        // fling speed.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        // Moves the main looper clock one second forward, running the delayed work the gesture
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
