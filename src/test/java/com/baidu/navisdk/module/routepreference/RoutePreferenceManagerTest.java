package com.baidu.navisdk.module.routepreference;

import android.app.Application;

import com.baidu.navisdk.NaviConfig;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.util.common.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutePreferenceManagerTest {
    private RoutePreferenceManager manager;

    @Before
    public void setUp() throws Exception {
        Field instance = RoutePreferenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        NaviConfig.setCarPlate("");
        FrameworkHelper.setPreferValue(0);
        manager = RoutePreferenceManager.getInstance();
    }

    @Test
    public void storedPreferenceIsReadWhenTheFrameworkHasNone() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceUtils.PREFS_NAME, Application.MODE_PRIVATE)
                .edit().putInt("calc_preference", 4).commit();
        assertEquals(4, manager.getPrefer());
        assertEquals(0, FrameworkHelper.getPreferValue());
    }

    @Test
    public void plateLimitBitFollowsThePlate() {
        FrameworkHelper.setPreferValue(1);
        manager.setPrefer(1);
        NaviConfig.setCarPlate("京A12345");
        assertEquals(33, manager.getPrefer());
        assertEquals(33, FrameworkHelper.getPreferValue());
        assertTrue(manager.isCarLimit());
        assertEquals("京", manager.getCarPrefix());
        assertEquals("A12345", manager.getCarNumber());

        NaviConfig.setCarPlate("");
        assertEquals(1, manager.getPrefer());
        assertEquals(1, FrameworkHelper.getPreferValue());
        assertFalse(manager.hasPrefer(32));
    }

    @Test
    public void updateAndOpenChangeBothValues() {
        FrameworkHelper.setPreferValue(16);
        manager.setPrefer(1);
        manager.updatePrefer(4, true);
        assertEquals(20, FrameworkHelper.getPreferValue());
        assertEquals(4, manager.getPrefer());
        manager.setPreferOpen(true);
        assertEquals(52, FrameworkHelper.getPreferValue());
        assertTrue(manager.isCarLimit());
    }

    @Test
    public void computeKeepsOneAndThirtyThreeAsNoPreference() {
        assertEquals(4, manager.computePrefer(1, 4, true));
        assertEquals(36, manager.computePrefer(33, 4, true));
        assertEquals(1, manager.computePrefer(33, 32, false));
        assertEquals(33, manager.computePrefer(0, 32, true));
        assertEquals(4, manager.computePrefer(6, 2, false));
        assertEquals(6, manager.computePrefer(6, 8, false));
        assertEquals(1, manager.computePrefer(4, 4, false));
    }

    @Test
    public void rawValueIsComparedUntilReset() {
        assertFalse(manager.isPreferDifferent(4));
        manager.setRawPreferValue(5);
        assertTrue(manager.isPreferDifferent(4));
        assertFalse(manager.isPreferDifferent(5));
        manager.reset();
        assertFalse(manager.isPreferDifferent(4));
    }
}
