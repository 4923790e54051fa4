/*
 * Runs NetworkPerfTester over a two-case batch file in the data path, checking that each case
 * becomes a route request in BNRoutePlaner and that each finished case is logged with its result.
 * Each case line is id|lat,lon|lat,lon. The first runNextBatchCase starts case 7.
 * scheduleBatchTest then logs case 7 and, after a delay on the main looper, starts case 8, and the
 * last runNextBatchCase logs case 8.
 */
package com.baidu.navisdk.module.perform;

import android.os.Looper;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RouteRequest;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.util.common.GlRendererInfo;
import com.baidu.navisdk.util.statistic.PerfTestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkPerfTesterTest {

    private static RouteRequest lastRequest() {
        return BNRoutePlaner.getInstance().getCurrentSession().getRequest();
    }

    @Test
    public void runsEachCaseThroughThePlannerAndLogsItsResult() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        File dir = new File(GlRendererInfo.getInstance().getDataPath());
        Files.write(new File(dir, "perf_batch_cases.txt").toPath(),
                "7|40.25,116.5|31.25,121.5\n8|30.5,114.25|22.5,114.125\n".getBytes(StandardCharsets.UTF_8));
        // The flag is static and shared, so it is cleared again at the end.
        PerfTestConfig.batchTestEnabled = true;
        NetworkPerfTester tester = NetworkPerfTester.getInstance();

        tester.runNextBatchCase(0, 0, false);
        // Coordinates are stored multiplied by 100000: longitude 116.5 becomes 11650000 and
        // latitude 31.25 becomes 3125000.
        assertEquals(11650000, lastRequest().startNode.getGeoPoint().getLongitude());
        assertEquals(3125000, lastRequest().endNode.getGeoPoint().getLatitude());
        assertEquals(5, lastRequest().planType);

        // Logs case 7 with 1200 and the flag as 1, then starts case 8 within the 2 s the looper is
        // run; case 8's end longitude 114.125 gives 11412500.
        tester.scheduleBatchTest(1200, 800, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(11412500, lastRequest().endNode.getGeoPoint().getLongitude());

        tester.runNextBatchCase(900, 0, false);
        // One line per finished case, tab-separated: the id, the first number passed, and 1 or 0
        // for the flag.
        assertEquals("7\t1200\t1\n8\t900\t0\n",
                new String(Files.readAllBytes(new File(dir, "perf_batch_log.txt").toPath()), StandardCharsets.UTF_8));
        PerfTestConfig.batchTestEnabled = false;
    }
}
