package com.baidu.navisdk.module.routepreference;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.navisdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HabitItemsControllerTest {
    private Activity activity;
    private LinearLayout parent;
    private final List<String> changes = new ArrayList<>();
    private final ArrayList<DrivingHabitModel.HabitItem> items = new ArrayList<>(Arrays.asList(
            new DrivingHabitModel.HabitItem("A", "a", 2),
            new DrivingHabitModel.HabitItem("B", "b", 4),
            new DrivingHabitModel.HabitItem("C", null, 8)));

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
    }

    private HabitItemsController bind(boolean multiple, int defaultPrefer) {
        HabitItemsController controller = new HabitItemsController(multiple);
        controller.setListener(new HabitItemsController.HabitSelectListener() {
            @Override
            public void onHabitChanged(boolean isSelected, int value) {
                changes.add(isSelected + ":" + value);
            }
        });
        controller.bind(activity, parent, items, defaultPrefer);
        return controller;
    }

    private int checkImage(int row) {
        ImageView image = parent.getChildAt(row).findViewById(R.id.nsdk_driving_habit_item_select);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheItemsAndTheirDefaults() {
        bind(true, 2 | 8);
        assertEquals(3, parent.getChildCount());
        View last = parent.getChildAt(2);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.navi_dimens_59dp), last.getLayoutParams().height);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.navi_dimens_15dp), last.getPaddingLeft());
        assertEquals(View.GONE, last.findViewById(R.id.nsdk_driving_habit_item_underline).getVisibility());
        assertEquals(View.VISIBLE, parent.getChildAt(0).findViewById(R.id.nsdk_driving_habit_item_underline).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.nsdk_driving_habit_item_summary_tv).getVisibility());
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, checkImage(0));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, checkImage(1));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, checkImage(2));
    }

    @Test
    public void multipleModeTogglesEachItem() {
        bind(true, 2);
        parent.getChildAt(0).performClick();
        parent.getChildAt(1).performClick();
        assertEquals(Arrays.asList("false:2", "true:4"), changes);
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, checkImage(0));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_selected, checkImage(1));
    }

    @Test
    public void singleModeMovesTheSelection() {
        bind(false, 2);
        parent.getChildAt(1).performClick();
        parent.getChildAt(1).performClick();
        assertEquals(Arrays.asList("true:4", "false:2", "false:4"), changes);
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, checkImage(0));
        assertEquals(R.drawable.nsdk_drawable_driving_habit_unselect, checkImage(1));
    }
}
