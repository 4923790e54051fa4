package com.baidu.navisdk.module.routeresult.view.panel.bottom.bottompanel;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapframework.widget.PageScrollStatus;
import com.baidu.navisdk.module.routeresult.RouteResultModule;
import com.baidu.navisdk.module.routeresult.interfaces.ScrollCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardRecyclerViewV2Test {
    private CardRecyclerViewV2 list;
    private PageScrollStatus status = PageScrollStatus.TOP;
    private boolean intercept;
    private int axes = -1;
    private Boolean listScrolling;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteResultModule.getInstance().setActivity(activity);
        list = new CardRecyclerViewV2(activity);
        new FrameLayout(activity).addView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        list.setScrollCallback(new ScrollCallback() {
            @Override
            public PageScrollStatus getPageScrollStatus() {
                return status;
            }

            @Override
            public boolean shouldInterceptScroll() {
                return intercept;
            }

            @Override
            public void onNestedScrollAccepted(int nestedAxes) {
                axes = nestedAxes;
            }

            @Override
            public void setListScrolling(boolean scrolling) {
                listScrolling = scrolling;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private boolean touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return list.onTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void downwardDragAtTheTopGoesToThePanel() {
        touch(MotionEvent.ACTION_DOWN, 300);
        assertFalse(touch(MotionEvent.ACTION_MOVE, 350));
        assertEquals(ViewCompat.SCROLL_AXIS_NONE, axes);
        assertFalse(listScrolling);

        assertTrue(touch(MotionEvent.ACTION_MOVE, 250));
        assertEquals(ViewCompat.SCROLL_AXIS_VERTICAL, axes);
        assertTrue(listScrolling);
        assertTrue(touch(MotionEvent.ACTION_UP, 250));
        assertFalse(listScrolling);
    }

    @Test
    public void panelBetweenStopsTakesTheGestureWhenItIntercepts() {
        status = PageScrollStatus.MID;
        intercept = true;
        touch(MotionEvent.ACTION_DOWN, 300);
        assertFalse(touch(MotionEvent.ACTION_MOVE, 250));
        assertEquals(-1, axes);
        intercept = false;
        assertTrue(touch(MotionEvent.ACTION_MOVE, 200));
    }
}
