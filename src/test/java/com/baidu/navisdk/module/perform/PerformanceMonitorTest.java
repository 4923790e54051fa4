/*
 * Checks PerformanceMonitor's timing marks and the report it writes to PerformLogBuffer ten
 * seconds after scheduleLogReport, stepping time with the paused main looper.
 */
package com.baidu.navisdk.module.perform;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceMonitorTest {

    @Test
    public void writesTimingReportTenSecondsAfterScheduling() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();
        // The reported durations are differences of these marks: 1450−1000 = 450 and, from
        // markTime to markEnd of navi_routeplan_lib, 2300−2000 = 300.
        monitor.markTime("rp_start", 1000L);
        monitor.markTime("rp_post_data_to_na", 1450L);
        monitor.markTime("navi_routeplan_lib", 2000L);
        monitor.markEnd("navi_routeplan_lib", 2300L);
        monitor.scheduleLogReport(2, null);
        // Scheduling twice still produces one report, with a single start line.
        monitor.scheduleLogReport(2, null);
        // The buffer list is fetched before the report exists and later read through the same
        // reference, which then holds the report.
        List<String> logs = PerformLogBuffer.getLogs(2);

        // At 9999 ms nothing is written; one more millisecond reaches the ten-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertTrue(logs.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        List<String> lines = new ArrayList<>(logs);
        assertEquals(1, Collections.frequency(lines, "***start***"));
        assertEquals("***start***", lines.get(0));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("[LOG]") && l.endsWith(",false,rp_post_data_to_na,450")));
        assertTrue(lines.contains("[R2]引擎视角算路耗时：450"));
        assertTrue(lines.contains("[R2]上层视角算路耗时：300"));
        assertEquals("***end***", lines.get(lines.size() - 1));
    }

    @Test
    public void aRepeatedPlainMarkKeepsTheFirstTime() {
        PerformanceMonitor monitor = PerformanceMonitor.getInstance();
        monitor.markTime("route_click", 1000L);
        // The second plain mark is ignored, so markEnd measures from 1000: 1500−1000 = 500, stored
        // under cost_ followed by the name.
        monitor.markTime("route_click", 1200L);
        monitor.markEnd("route_click", 1500L);
        assertEquals(500, PerformanceMonitor.getTime("cost_route_click"));
        // Clears the shared monitor's marks so other tests start without them.
        monitor.clearTimes();
    }
}
