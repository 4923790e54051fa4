/*
 * Drives BrightnessController against the system brightness settings in Robolectric's content
 * resolver and reads the results back from the same settings. Each controller first records the
 * current settings with saveSystemSettings; later calls lower the brightness by battery level,
 * charging state and day or night, and bring back the recorded values on touch, suspend, charging
 * or disable. Call results are asserted as well, and the test expects true when the screen setting
 * changed and false when it did not.
 */
package com.baidu.navisdk.module.powersavemode;

import android.content.ContentResolver;
import android.provider.Settings;

import com.baidu.navisdk.framework.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrightnessControllerTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Every test starts from manual mode (0) at brightness 200, which is the value the
        // controllers are expected to restore.
        system(200, 0);
    }

    /**
     * Writes both the brightness and the mode setting, so the state a controller saves is fully
     * known.
     */
    private void system(int brightness, int mode) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * Reading with a default of -1 makes a missing setting visible as a failed comparison instead
     * of passing unnoticed.
     */
    private int brightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private int mode() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
    }

    @Test
    public void lowersAndRestoresBrightness() {
        BrightnessController controller = new BrightnessController();
        controller.saveSystemSettings();
        // Enabling by itself returns false: with no battery level reported yet, nothing is
        // expected to change.
        assertFalse(controller.setPowerSaveEnabled(true));

        // At 40% and not charging, brightness drops to the daytime low level and the mode is
        // forced to manual (0).
        assertTrue(controller.onBatteryChanged(40, false));
        assertEquals(PowerSaveConfig.Brightness.Day.low, brightness());
        assertEquals(0, mode());
        // A touch brings back the saved 200 until the touch ends; suspend and resume follow the
        // same restore-then-lower pattern.
        assertTrue(controller.onTouchChanged(true));
        assertEquals(200, brightness());
        assertTrue(controller.onTouchChanged(false));
        assertEquals(PowerSaveConfig.Brightness.Day.low, brightness());
        assertTrue(controller.suspend(true));
        assertEquals(200, brightness());
        assertTrue(controller.resume());
        assertEquals(PowerSaveConfig.Brightness.Day.low, brightness());
        assertTrue(controller.setPowerSaveEnabled(false));
        assertEquals(200, brightness());
    }

    @Test
    public void thresholdsFollowBatteryChargingAndDaytime() {
        BrightnessController controller = new BrightnessController();
        controller.saveSystemSettings();
        controller.setPowerSaveEnabled(true);
        // Each row is {battery level, charging, daytime, expected brightness}. All rows run in
        // order on one controller, so each row starts from the state the previous row left. Worked
        // bands: 81 keeps 200 while 80 gives medium, 51 stays medium while 50 gives low, and 21 is
        // still low. Charging at 50 restores 200, but charging at 20 still gives critical. Night
        // rows use the Night constants.
        Object[][] steps = {
                {81, false, true, 200},
                {80, false, true, PowerSaveConfig.Brightness.Day.medium},
                {51, false, true, PowerSaveConfig.Brightness.Day.medium},
                {50, false, true, PowerSaveConfig.Brightness.Day.low},
                {50, true, true, 200},
                {21, false, true, PowerSaveConfig.Brightness.Day.low},
                {20, true, true, PowerSaveConfig.Brightness.Day.critical},
                {20, true, false, PowerSaveConfig.Brightness.Night.critical},
                {60, false, false, PowerSaveConfig.Brightness.Night.medium},
        };
        for (Object[] step : steps) {
            controller.setDayMode((Boolean) step[2]);
            controller.onBatteryChanged((Integer) step[0], (Boolean) step[1]);
            // The message names the row's inputs so a failing row can be told apart.
            assertEquals("battery " + step[0] + " charging " + step[1] + " day " + step[2], step[3], brightness());
        }
    }

    @Test
    public void neverBrightensAndRestoresAutoMode() {
        // 0x50 is 80, a saved brightness that is already dim.
        system(0x50, 0);
        BrightnessController dim = new BrightnessController();
        dim.saveSystemSettings();
        dim.setPowerSaveEnabled(true);
        // At 70% the call returns false and leaves brightness at 80, matching the test name's rule
        // that the controller never raises brightness above the saved value.
        assertFalse(dim.onBatteryChanged(70, false));
        assertEquals(0x50, brightness());
        // At 15% the critical level is applied, so lowering still works from a dim start.
        assertTrue(dim.onBatteryChanged(15, false));
        assertEquals(PowerSaveConfig.Brightness.Day.critical, brightness());

        // Second scenario: automatic mode (1) with a recorded brightness of 30.
        system(30, 1);
        BrightnessController auto = new BrightnessController();
        auto.saveSystemSettings();
        auto.setPowerSaveEnabled(true);
        // The low level is written even though the recorded value was 30, and automatic mode is
        // switched to manual (0).
        assertTrue(auto.onBatteryChanged(40, false));
        assertEquals(PowerSaveConfig.Brightness.Day.low, brightness());
        assertEquals(0, mode());
        // Charging brings back automatic mode 1, and the brightness setting is expected to read
        // 0xB2 (178), not the 30 written before saving.
        assertTrue(auto.onBatteryChanged(40, true));
        assertEquals(0xB2, brightness());
        assertEquals(1, mode());
    }
}
