package com.baidu.navisdk.module.routepreference;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.NaviConfig;
import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BNPreferItemsAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private final int[] reported = new int[3];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        NaviConfig.setCarPlate("");
        BNPreferItemsAdapter adapter = new BNPreferItemsAdapter(activity, new RoutePreferConfig(true));
        adapter.setClickPreferListener(new BNPreferItemsAdapter.ClickPreferListener() {
            @Override
            public void onClickPrefer(boolean isPreferChange, int routeSortValue, int preferValue) {
                reported[0] = isPreferChange ? 1 : 0;
                reported[1] = routeSortValue;
                reported[2] = preferValue;
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
    }

    private View item(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 1200);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void gridShowsSelectedAndDefaultItems() {
        FrameworkHelper.setPreferValue(16);
        RoutePreferenceManager.getInstance().setPrefer(8);
        assertEquals(6, list.getAdapter().getItemCount());
        TextView selected = item(2).findViewById(R.id.nsdk_route_sort_item_tv);
        assertEquals("少收费", selected.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.nsdk_route_sort_setting_default), selected.getCurrentTextColor());
        TextView other = item(3).findViewById(R.id.nsdk_route_sort_item_tv);
        assertEquals(activity.getResources().getColor(R.color.nsdk_route_sort_item_text), other.getCurrentTextColor());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.nsdk_route_sort_default_tips_layout).getVisibility());
        assertEquals(View.INVISIBLE, item(2).findViewById(R.id.nsdk_route_sort_default_tips_layout).getVisibility());
        assertEquals(View.INVISIBLE, item(2).findViewById(R.id.nsdk_route_sort_item_divider_vertical).getVisibility());
        assertEquals(View.INVISIBLE, item(3).findViewById(R.id.nsdk_route_sort_item_divider_bottom).getVisibility());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.nsdk_route_sort_item_divider_bottom).getVisibility());
    }

    @Test
    public void tapSetsThePreferenceAndKeepsThePlateBit() {
        FrameworkHelper.setPreferValue(1);
        RoutePreferenceManager.getInstance().setPrefer(1);
        item(3).performClick();
        assertEquals(4, RoutePreferenceManager.getInstance().getPrefer());
        assertEquals(1, reported[0]);
        assertEquals(4, reported[1]);
        assertEquals(4, reported[2]);

        NaviConfig.setCarPlate("京A12345");
        item(0).performClick();
        assertEquals(33, RoutePreferenceManager.getInstance().getPrefer());
        assertEquals(1, reported[1]);
        assertEquals(33, reported[2]);
    }
}
