package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

import android.app.Application;
import android.os.Looper;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolboxModelTest {
    private final ToolboxModel model = new ToolboxModel();
    private List<String> shown;
    private int calls;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        BNSettingManager.setToolboxMarkList(null);
        BNSettingManager.setToolboxChargingMoveToBack(false);
        BNSettingManager.setDragFavoriteButton(false);
        model.addDataChangeListener(new ToolboxModel.DataChangeListener() {
            @Override
            public void onDataChanged(ArrayList<ItemInfo> visibleItems) {
                calls++;
                shown = new ArrayList<>();
                for (ItemInfo item : visibleItems) {
                    shown.add(item.getMark());
                }
            }
        });
    }

    private List<String> notifyAndWait() {
        model.notifyDataChanged();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void shownItemsFollowTheirOrder() {
        assertEquals(Arrays.asList("yellow_message", "vehicle_limit", "road_condition", "report_error", "setting",
                "nearby_search", "location_share", "favorite_route"), notifyAndWait());
        assertEquals(1, calls);
        assertNull(model.getItem("unknown"));
    }

    @Test
    public void savedMarksReorderTheListedSlots() {
        BNSettingManager.setToolboxMarkList(new ArrayList<>(Arrays.asList("favorite_route", "setting", "charging_station")));
        assertEquals(Arrays.asList("yellow_message", "vehicle_limit", "road_condition", "report_error", "favorite_route",
                "nearby_search", "setting", "location_share"), notifyAndWait());
    }

    @Test
    public void revealedItemsMoveToTheFrontByPriority() {
        model.getItem(ToolboxModel.CHARGING_STATION).setShow(true);
        model.getItem(ToolboxModel.CHARGING_STATION).setReveal(true);
        model.getItem(ToolboxModel.LOCATION_SHARE).setReveal(true);
        model.getItem(ToolboxModel.FAVOURITE_ROUTE).setReveal(true);
        assertEquals(Arrays.asList("location_share", "charging_station", "favorite_route", "yellow_message"),
                notifyAndWait().subList(0, 4));

        BNSettingManager.setToolboxChargingMoveToBack(true);
        BNSettingManager.setDragFavoriteButton(true);
        model.getItem(ToolboxModel.LOCATION_SHARE).setReveal(false);
        assertEquals(Arrays.asList("yellow_message", "vehicle_limit", "road_condition", "report_error", "setting",
                "nearby_search", "charging_station", "location_share", "favorite_route"), notifyAndWait());
    }

    @Test
    public void theNotifyingListenerIsSkipped() {
        final int[] other = new int[1];
        ToolboxModel.DataChangeListener self = new ToolboxModel.DataChangeListener() {
            @Override
            public void onDataChanged(ArrayList<ItemInfo> visibleItems) {
                other[0]++;
            }
        };
        model.addDataChangeListener(self);
        model.notifyListeners(self);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls);
        assertEquals(0, other[0]);
    }
}
