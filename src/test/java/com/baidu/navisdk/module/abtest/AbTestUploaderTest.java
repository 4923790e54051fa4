/*
 * Checks AbTestUploader against a local HTTP receiver whose address goes into the
 * navisdk.statistics.url property. Cached record files are posted form-encoded and deleted after a
 * successful send. Records that are too old or lack a time are dropped unsent, and records are
 * kept when the server answers with an error. The receiver stores each request body and replies
 * with the status in answer, which a test may change before uploading.
 */
package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.module.abtest.model.AbTestActionData;
import com.baidu.navisdk.module.abtest.model.AbTestEventData;
import com.baidu.navisdk.module.statistics.abtest.AbTestContext;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbTestUploaderTest {

    private static final long DAY = 24L * 3600 * 1000;
    private static HttpServer receiver;
    private static final List<String> received = new CopyOnWriteArrayList<>();
    private static volatile int answer = 200;

    private final AbTestUploader uploader = AbTestUploader.getInstance();

    @BeforeClass
    public static void startReceiver() throws Exception {
        // Port 0 lets the system pick a free loopback port; the actual port is read back when
        // building the URL.
        receiver = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        receiver.createContext("/stat", exchange -> {
            // The handler runs on the server's thread, so the list is copy-on-write and answer is
            // volatile, letting the test thread see both.
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        receiver.start();
        // Set once before any upload, since the uploader takes its target from this property.
        System.setProperty("navisdk.statistics.url", "http://127.0.0.1:" + receiver.getAddress().getPort() + "/stat");
    }

    @AfterClass
    public static void stopReceiver() {
        receiver.stop(0);
    }

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        received.clear();
        answer = 200;
    }

    /**
     * Writes text to a new cache file and backdates its modification time by age milliseconds,
     * which is what the uploader measures a record's age by.
     */
    private File record(String name, String text, long age) {
        File file = new File(uploader.createCacheFile(name));
        uploader.writeToFile(file, text, false);
        assertTrue(file.setLastModified(System.currentTimeMillis() - age));
        return file;
    }

    private JSONArray sentStats() throws Exception {
        // Exactly one request must have arrived; its body is split on & and the stats= field is
        // URL-decoded into the JSON array, with substring(6) skipping the six characters of
        // stats=.
        assertEquals(1, received.size());
        for (String pair : received.get(0).split("&")) {
            if (pair.startsWith("stats=")) {
                return new JSONArray(URLDecoder.decode(pair.substring(6), "UTF-8"));
            }
        }
        throw new AssertionError("no stats in " + received.get(0));
    }

    @Test
    public void factoryMakesEventOrActionRecord() {
        AbTestContext context = new AbTestContext();
        // Type 1 yields an event record, type 2 an action record, and type 3 null.
        assertTrue(AbTestDataFactory.create(1, context) instanceof AbTestEventData);
        assertTrue(AbTestDataFactory.create(2, context) instanceof AbTestActionData);
        assertNull(AbTestDataFactory.create(3, context));
    }

    @Test
    public void uploadsCachedRecordsAndDeletesThem() throws Exception {
        File good = record("good", "{\"tm\":\"1700000000\",\"k\":\"v\"}", 1000);
        File noTime = record("notime", "{\"k\":\"w\"}", 1000);

        uploader.uploadCachedStats();

        JSONArray stats = sentStats();
        assertEquals(1, stats.length());
        JSONObject stat = stats.getJSONObject(0);
        // Each sent record is wrapped: act is 60001, tm is the record's string tm as a number, and
        // the record's own fields sit under ActParam.
        assertEquals(60001, stat.getInt("act"));
        assertEquals(1700000000, stat.getInt("tm"));
        assertEquals("v", stat.getJSONObject("ActParam").getString("k"));
        // Both files are removed, including the one without tm, which was never sent.
        assertFalse(good.exists());
        assertFalse(noTime.exists());
    }

    @Test
    public void recordsPastTheWindowAreDeletedUnsent() throws Exception {
        // Ages of 1.5 days and 1.3 days fall on either side of the cutoff: the older record is
        // deleted without sending, while the newer one is sent and then deleted.
        File old = record("old", "{\"tm\":\"1\",\"k\":\"old\"}", DAY * 3 / 2);
        File recent = record("recent", "{\"tm\":\"2\",\"k\":\"recent\"}", DAY * 13 / 10);

        uploader.uploadCachedStats();

        JSONArray stats = sentStats();
        assertEquals(1, stats.length());
        assertEquals("recent", stats.getJSONObject(0).getJSONObject("ActParam").getString("k"));
        assertFalse(old.exists());
        assertFalse(recent.exists());
    }

    @Test
    public void failedUploadKeepsRecords() {
        // A 500 answer still counts as one request, but the record file stays in place.
        answer = 500;
        File file = record("kept", "{\"tm\":\"3\"}", 1000);

        uploader.uploadCachedStats();

        assertEquals(1, received.size());
        assertTrue(file.exists());
    }
}
