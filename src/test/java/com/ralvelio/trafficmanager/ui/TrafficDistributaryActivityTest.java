/*
 * Tests TrafficDistributaryActivity against StubServer. With the server up, the first notice's
 * title appears under loadingLayout and its image view is shown. With the base URL pointing
 * nowhere reachable, the loading layout shows the network-error text and a retry label.
 */
package com.ralvelio.trafficmanager.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.showsText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrafficDistributaryActivityTest {

    @Before
    public void server() {
        // Runs before each test and again from the error test's finally block, which puts the
        // StubServer URL back.
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @Test
    public void showsTheFirstNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficDistributaryActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity screen = Robolectric.buildActivity(TrafficDistributaryActivity.class, intent).setup().get();
        // showsText from ServerActivityTest searches the views under loadingLayout for the notice
        // title once it has loaded.
        await(() -> showsText(screen.findViewById(R.id.loadingLayout), "京藏高速银川段货车分流绕行示意"));
        assertTrue(screen.findViewById(R.id.ivImage).isShown());
    }

    @Test
    public void unreachableServerShowsTheErrorPage() {
        // An address the test expects to fail; it only needs to hold while the activity is built
        // and starts its request.
        System.setProperty("trafficmanager.baseUrl", "http://127.0.0.1:1/");
        Activity screen;
        try {
            screen = Robolectric.buildActivity(TrafficDistributaryActivity.class).setup().get();
        } finally {
            // Restores the StubServer URL even if building the activity throws, so later tests do
            // not inherit the failing address.
            server();
        }
        await(() -> showsText(screen.findViewById(R.id.loadingLayout), "网络异常"));
        assertTrue(showsText(screen.findViewById(R.id.loadingLayout), "重试"));
    }
}
