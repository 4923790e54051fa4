/*
 * Tests RoutePreferenceManager's preference bit value and the two views that edit it: a grid
 * adapter of route sorts and a list of driving-habit rows. The manager keeps its value in step
 * with FrameworkHelper's prefer value, falls back to a stored shared preference, and sets or
 * clears bit 32 as a car plate is set or cleared. The value 1 counts as no preference. Views are
 * inflated and laid out inside a Robolectric activity, and the clicks they report are collected in
 * order in reported.
 */
package com.baidu.navisdk.module.routepreference;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.NaviConfig;
import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.util.common.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoutePreferenceTest {
    private Activity activity;
    private RoutePreferenceManager manager;
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The manager is a singleton; nulling its private instance field by reflection gives each
        // test a fresh one.
        Field instance = RoutePreferenceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        // An empty plate and a framework value of 0 are the baseline every test starts from.
        NaviConfig.setCarPlate("");
        FrameworkHelper.setPreferValue(0);
        manager = RoutePreferenceManager.getInstance();
    }

    @Test
    public void storedPreferenceIsReadWhenTheFrameworkHasNone() {
        // A framework value of 0 makes the manager read "calc_preference" from the shared
        // preferences instead.
        activity.getSharedPreferences(PreferenceUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("calc_preference", 4).commit();
        assertEquals(4, manager.getPrefer());
    }

    @Test
    public void plateLimitBitFollowsThePlate() {
        FrameworkHelper.setPreferValue(1);
        manager.setPrefer(1);
        NaviConfig.setCarPlate("京A12345");
        // 33 is 1 | 32: setting a plate adds bit 32 to the manager's value and to the framework's
        // value alike.
        assertEquals(33, manager.getPrefer());
        assertEquals(33, FrameworkHelper.getPreferValue());
        assertTrue(manager.isCarLimit());
        NaviConfig.setCarPlate("");
        // Clearing the plate removes bit 32 again, leaving 1.
        assertEquals(1, manager.getPrefer());
        assertEquals(1, FrameworkHelper.getPreferValue());
        assertFalse(manager.hasPrefer(32));
    }

    /**
     * Worked trace: the framework holds 16 and the manager 1. Adding 4 gives the framework 16 | 4
     * = 20, while the manager drops the no-preference 1 and holds 4. Opening adds 32 to the
     * framework value: 20 + 32 = 52. After setting the raw value to 5, 4 counts as different, and
     * reset clears that difference.
     */
    @Test
    public void updateOpenAndResetChangeTheValues() {
        FrameworkHelper.setPreferValue(16);
        manager.setPrefer(1);
        manager.updatePrefer(4, true);
        assertEquals(20, FrameworkHelper.getPreferValue());
        assertEquals(4, manager.getPrefer());
        manager.setPreferOpen(true);
        assertEquals(52, FrameworkHelper.getPreferValue());
        manager.setRawPreferValue(5);
        assertTrue(manager.isPreferDifferent(4));
        manager.reset();
        assertFalse(manager.isPreferDifferent(4));
    }

    /**
     * computePrefer(current, bit, add) treats 1 and 0 as no preference. Adding 4 to 1 gives 4, not
     * 5, and adding 32 to 0 gives 33. From 33, adding 4 keeps the plate bit (36), and removing 32
     * leaves 1. Clearing 2 from 6 gives 4, and clearing the unset 8 leaves 6 unchanged. Clearing
     * the last bit (4 from 4) falls back to 1.
     */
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

    /**
     * Each call builds a fresh three-column grid and lays it out at 900x1200 so the view at the
     * given position exists. A new click listener is attached each time, and all of them add to
     * the same reported list.
     */
    private View gridItem(int position) {
        RecyclerView list = new RecyclerView(activity);
        BNPreferItemsAdapter adapter = new BNPreferItemsAdapter(activity, new RoutePreferConfig(true));
        adapter.setClickPreferListener((changed, sortValue, prefer) -> reported.add(changed + ":" + sortValue + ":" + prefer));
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 1200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void gridShowsSelectedAndDefaultItems() {
        FrameworkHelper.setPreferValue(16);
        manager.setPrefer(8);
        TextView selected = gridItem(2).findViewById(R.id.nsdk_route_sort_item_tv);
        assertEquals("少收费", selected.getText().toString());
        // The text colour is expected to be the default colour, not a highlight.
        assertEquals(color(R.color.nsdk_route_sort_setting_default), selected.getCurrentTextColor());
        assertEquals(View.VISIBLE, gridItem(1).findViewById(R.id.nsdk_route_sort_default_tips_layout).getVisibility());
        assertEquals(View.INVISIBLE, gridItem(2).findViewById(R.id.nsdk_route_sort_default_tips_layout).getVisibility());
        // With three columns, position 2 ends the first row and position 3 starts the second, so
        // these checks cover the divider rules at row ends.
        assertEquals(View.INVISIBLE, gridItem(2).findViewById(R.id.nsdk_route_sort_item_divider_vertical).getVisibility());
        assertEquals(View.INVISIBLE, gridItem(3).findViewById(R.id.nsdk_route_sort_item_divider_bottom).getVisibility());
    }

    @Test
    public void gridTapSetsThePreferenceAndKeepsThePlateBit() {
        FrameworkHelper.setPreferValue(1);
        manager.setPrefer(1);
        // A tap reports "changed:sortValue:prefer". Position 3 sets 4; after a plate is set,
        // position 0 has sort value 1 but reports and stores 33 because bit 32 is kept.
        gridItem(3).performClick();
        assertEquals(4, manager.getPrefer());
        NaviConfig.setCarPlate("京A12345");
        gridItem(0).performClick();
        assertEquals(33, manager.getPrefer());
        assertEquals(Arrays.asList("true:4:4", "true:1:33"), reported);
    }

    /**
     * Binds three habit rows with values 2, 4 and 8; the last row has a null summary. Clicks are
     * reported as "selected:value".
     */
    private LinearLayout bindHabits(boolean multiple, int defaultPrefer) {
        LinearLayout parent = new LinearLayout(activity);
        HabitItemsController controller = new HabitItemsController(multiple);
        controller.setListener((selected, value) -> reported.add(selected + ":" + value));
        controller.bind(activity, parent, new ArrayList<>(Arrays.asList(new DrivingHabitModel.HabitItem("A", "a", 2),
                new DrivingHabitModel.HabitItem("B", "b", 4), new DrivingHabitModel.HabitItem("C", null, 8))), defaultPrefer);
        return parent;
    }

    /**
     * The shadow drawable tells which resource id was set on the row's check image, i.e. the
     * selected or unselected state.
     */
    private static int check(LinearLayout parent, int row) {
        ImageView image = parent.getChildAt(row).findViewById(R.id.nsdk_driving_habit_item_select);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void habitRowsShowTheItemsAndTheirDefaults() {
        // Default 2 | 8 = 10 selects rows 0 and 2 but not row 1. The last row is expected to have
        // its own height and padding, no underline, and a hidden summary because its summary is
        // null.
        LinearLayout parent = bindHabits(true, 2 | 8);
        assertEquals(3, parent.getChildCount());
        View last = parent.getChildAt(2);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.navi_dimens_59dp), last.getLayoutParams().height);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.navi_dimens_15dp), last.getPaddingLeft());
        assertEquals(View.GONE, last.findViewById(R.id.nsdk_driving_habit_item_underline).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.nsdk_driving_habit_item_summary_tv).getVisibility());
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, check(parent, 0));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, check(parent, 1));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, check(parent, 2));
    }

    /**
     * In multiple mode, each tap toggles its own row: row 0 reports "false:2" and row 1 reports
     * "true:4". In single mode, tapping row 1 reports "true:4" before deselecting the default
     * ("false:2"), and tapping it again clears it ("false:4"), so no row is left selected.
     */
    @Test
    public void habitTapsToggleOrMoveTheSelection() {
        LinearLayout multiple = bindHabits(true, 2);
        multiple.getChildAt(0).performClick();
        multiple.getChildAt(1).performClick();
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, check(multiple, 0));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, check(multiple, 1));
        LinearLayout single = bindHabits(false, 2);
        single.getChildAt(1).performClick();
        single.getChildAt(1).performClick();
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, check(single, 0));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, check(single, 1));
        assertEquals(Arrays.asList("false:2", "true:4", "true:4", "false:2", "false:4"), reported);
    }
}
