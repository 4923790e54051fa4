/*
 * Tests how the map frame rate follows the battery level through a range table that the native
 * engine supplies as a Bundle. PowerSaveModeController reads the table, listens for battery events
 * posted on MessageCenter and sets the map's fps. An engine message makes it apply a replaced
 * table. FpsRangeTable is also tested directly for its lookup rules.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.Bundle;
import android.os.Looper;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.BatteryLevelEvent;
import com.baidu.navisdk.jni.nativeif.JNINaviManager;
import com.baidu.navisdk.vi.MessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PowerSaveModeControllerTest {

    /** ranges: {min, max, fps} */
    private static Bundle table(int on, int[]... ranges) {
        // Builds the Bundle in the key layout the table parser reads: the count and bounds are
        // stored as doubles under index-prefixed keys such as "0_brange_min".
        Bundle bundle = new Bundle();
        bundle.putInt("switch", on);
        bundle.putDouble("item_size", ranges.length);
        for (int i = 0; i < ranges.length; i++) {
            bundle.putDouble(i + "_brange_min", ranges[i][0]);
            bundle.putDouble(i + "_brange_max", ranges[i][1]);
            bundle.putDouble(i + "_brange_fps", ranges[i][2]);
        }
        return bundle;
    }

    /**
     * Posts through MessageCenter, the same channel the started controller listens on.
     */
    private static void battery(int level) {
        BatteryLevelEvent event = new BatteryLevelEvent();
        event.level = level;
        MessageCenter.getInstance().post(event);
    }

    private static int fps() {
        return BNMapController.getInstance().getMapController().getMapFps();
    }

    @Test
    public void setsMapFrameRateByBatteryAndFollowsEngine() {
        // The table is placed in the engine before start so the controller picks it up when it
        // begins.
        JNINaviManager.sInstance.setConfigParam(2, table(1, new int[]{0, 20, 15}, new int[]{21, 50, 20}));
        PowerSaveModeController controller = new PowerSaveModeController();
        controller.start();

        battery(10);
        assertEquals(15, fps());
        battery(30);
        assertEquals(20, fps());
        battery(60);
        // Level 60 falls in no range, so fps goes back to 0.
        assertEquals(0, fps());

        // The replacement table covers every level; the test idles the main looper before
        // asserting, so the controller's reaction to the engine message is expected on posted
        // work.
        JNINaviManager.sInstance.setConfigParam(2, table(1, new int[]{0, 100, 30}));
        MessageDispatcher.dispatchMessage(4436, 3, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, fps());
        // Applying the new table is also expected to turn off the global map animation switch.
        assertFalse(BNMapController.getInstance().isAnimationGlobalSwitch());

        // Once stopped, fps resets to 0 and a later battery event no longer changes it.
        controller.stop();
        assertEquals(0, fps());
        battery(10);
        assertEquals(0, fps());
        // The animation switch is a shared global, so the test turns it back on for later tests.
        BNMapController.getInstance().setAnimationGlobalSwitch(true);
    }

    @Test
    public void fpsLookupTakesFirstInclusiveRange() {
        FpsRangeTable table = new FpsRangeTable();
        table.parseConfig(table(1, new int[]{0, 20, 15}, new int[]{20, 50, 20}));
        assertEquals(15, table.getFpsForLevel(0));
        assertEquals(15, table.getFpsForLevel(20));
        assertEquals(20, table.getFpsForLevel(21));
        assertEquals(20, table.getFpsForLevel(50));
        assertEquals(0, table.getFpsForLevel(51));
        assertEquals(0, table.getFpsForLevel(-1));

        FpsRangeTable off = new FpsRangeTable();
        off.parseConfig(table(0, new int[]{0, 100, 15}));
        assertEquals(0, off.getFpsForLevel(50));
    }
}
