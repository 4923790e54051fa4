package com.baidu.navisdk.module.performance.memory;

import android.os.Looper;

import com.baidu.navisdk.framework.FrameworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemoryManagerTest {

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void releasesEveryFiveMinutesWhileEnabled() {
        MemoryManager manager = MemoryManager.getInstance();
        int before = FrameworkHelper.getReleaseCount();
        manager.start();
        pass(5 * 60 * 1000 - 1);
        assertEquals(before, FrameworkHelper.getReleaseCount());
        pass(1);
        assertEquals(before + 1, FrameworkHelper.getReleaseCount());
        pass(5 * 60 * 1000);
        assertEquals(before + 2, FrameworkHelper.getReleaseCount());

        manager.releaseEnabled = false;
        pass(10 * 60 * 1000);
        assertEquals(before + 2, FrameworkHelper.getReleaseCount());
        manager.releaseEnabled = true;
        manager.stop();
    }
}
