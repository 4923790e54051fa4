/*
 * Tests the splash WelcomeActivity and TicketActivity, with the base URL set once for the class to
 * StubServer. The first test runs the splash twice over the "tm" preferences. On the first run it
 * stores the server's splash name and downloads that image into the files folder, and Skip leads
 * to GuideActivity. After isFirst is set false, a run started with a push's "name" extra shows the
 * cached image, counts down and opens MainActivity with that extra. The second test serves a
 * splash name whose image is missing and checks that nothing is kept. The third checks how the
 * ticket page's WebView is set up.
 */
package com.ralvelio.trafficmanager.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash and the ticket page, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void server() {
        // Set once before all tests; the failed-download test swaps it for its own prefix and
        // restores it in a finally block.
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.start());
    }

    @Test
    public void splashCachesTheServersImageThenGoesToGuideOrToTheMapWithTheName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("tm", Context.MODE_PRIVATE);

        // first run: the splash name comes from the server; Skip leads to the guide
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash name is stored asynchronously, so the test waits for a non-empty value before
        // checking it.
        await(() -> !sp.getString("splash", "").isEmpty());
        assertEquals("splash.png", sp.getString("splash", ""));
        first.findViewById(R.id.btnSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // the image was downloaded from the server into the files folder
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stubserver/splash.png")),
                Files.readAllBytes(new File(app.getFilesDir(), "splash.png").toPath()));
        // commit writes synchronously, so the next WelcomeActivity reads isFirst as false.
        sp.edit().putBoolean("isFirst", false).commit();
        shadowOf(app).clearNextStartedActivities(); // a slow download lets the first countdown end too

        // later run from a push: the cached image shows, the countdown leads to the map with the push's module
        Intent push = new Intent(app, WelcomeActivity.class).putExtra("name", "roadCondition");
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class, push).setup().get();
        ImageView bg = later.findViewById(R.id.bg);
        // A drawable on bg shows the cached image has been loaded for this run.
        await(() -> bg.getDrawable() != null);
        // Nothing is started while the countdown is still running.
        assertNull(shadowOf(app).getNextStartedActivity());
        await(later::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("roadCondition", main.getStringExtra("name"));
        // When the countdown has led to MainActivity, the seconds label reads "0".
        assertEquals("0", ((TextView) later.findViewById(R.id.tvSecond)).getText().toString());
    }

    @Test
    public void failedFirstDownloadKeepsNoSplashName() throws Exception {
        // the server names an image that it then cannot serve
        String prefix = "/nosplash" + System.nanoTime() + "/";
        StubServer.mount(prefix, exchange -> {
            // One handler serves both requests: paths ending in other/splash get JSON naming
            // upload/gone.png, and every other request, including that image, gets a 404 with body
            // "gone".
            boolean splash = exchange.getRequestURI().getPath().endsWith("other/splash");
            byte[] body = (splash ? "{\"code\":200,\"data\":\"upload/gone.png\"}" : "gone").getBytes("UTF-8");
            // HttpExchange needs the exact body length in sendResponseHeaders before the body is
            // written, and close ends the exchange.
            exchange.sendResponseHeaders(splash ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // substring(1) drops the prefix's leading slash before it is appended to StubServer.url().
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.url() + prefix.substring(1));
        try {
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The failed image download is expected to surface as the network-error toast.
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            welcome.pause().stop().destroy();
        } finally {
            System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.url());
        }
        Application app = RuntimeEnvironment.getApplication();
        // After the failure, neither a splash name nor the missing file is left behind.
        assertEquals("", app.getSharedPreferences("tm", Context.MODE_PRIVATE).getString("splash", ""));
        assertFalse(new File(app.getFilesDir(), "gone.png").exists());
    }

    @Test
    public void ticketPageLoadsTheBookingForm() {
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class).setup().get();
        WebView web = ticket.findViewById(R.id.webView);
        // The exact loaded URL string is compared, query and fragment included.
        assertEquals("http://ticket-service.example/idx/index.html?_t=1540275713130#/bus/form",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("联网售票", ((TextView) ticket.findViewById(R.id.barTitle)).getText().toString());
    }
}
