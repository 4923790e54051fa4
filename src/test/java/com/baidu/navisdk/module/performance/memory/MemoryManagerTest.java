/*
 * Checks that the shared MemoryManager releases memory every five minutes on the main looper once
 * started, and skips releases while its releaseEnabled flag is false. Time moves only when the
 * test advances Robolectric's main looper, and the test counts releases from the log lines
 * FrameworkHelper writes under its tag.
 */
package com.baidu.navisdk.module.performance.memory;

import android.os.Looper;

import com.baidu.navisdk.framework.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemoryManagerTest {

    /**
     * Runs every main-looper task that falls due within the next ms milliseconds, so a five-minute
     * schedule fires without any real waiting.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** FrameworkHelper logs each release it makes. */
    private static long releases() {
        // Only entries whose message is exactly "releaseMemory" count; other lines under the same
        // tag are ignored.
        return ShadowLog.getLogsForTag("FrameworkHelper").stream().filter(l -> "releaseMemory".equals(l.msg)).count();
    }

    @Test
    public void releasesEveryFiveMinutesWhileEnabled() {
        MemoryManager manager = MemoryManager.getInstance();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Later counts are compared against this baseline, so log entries written before start
        // cannot shift the expected numbers.
        long before = releases();
        manager.start();
        // Passing 299999 ms must not release, but the very next millisecond must, which pins the
        // period at exactly 300000 ms.
        pass(5 * 60 * 1000 - 1);
        assertEquals(before, releases());
        pass(1);
        assertEquals(before + 1, releases());
        pass(5 * 60 * 1000);
        assertEquals(before + 2, releases());

        // With the flag off, two more full periods (600000 ms) pass without a single release.
        manager.releaseEnabled = false;
        pass(10 * 60 * 1000);
        assertEquals(before + 2, releases());
        // The manager comes from getInstance, so the flag is restored and the manager stopped to
        // keep later tests from inheriting its state.
        manager.releaseEnabled = true;
        manager.stop();
    }
}
