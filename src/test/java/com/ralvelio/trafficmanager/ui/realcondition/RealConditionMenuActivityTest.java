/*
 * Covers the menu screen, whose two tabs list road conditions and road maintenance, and the
 * maintenance list screen on its own. Each test starts StubServer and sets an empty location.
 * Every test ends by resetting RxJava's global plugins, because the second test installs a global
 * error handler. The second test also makes sure a reply that arrives after its screen is
 * destroyed causes no undeliverable error. It does this by holding the AppEndpoints lock while a
 * screen is created and torn down.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.util.LocationUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppEndpoints;
import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealConditionMenuActivityTest {

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        // An empty BDLocation, so the screens run without real coordinates.
        LocationUtil.mLocation = new BDLocation();
    }

    @After
    public void tearDown() {
        // RxJava's error handler is global to the JVM, and without this reset the handler
        // installed by a test would remain for later tests.
        RxJavaPlugins.reset();
    }

    /** The conditions tab and the maintenance tab each list their items and open one. */
    @Test
    public void tabsListConditionsAndMaintenance() throws Exception {
        RealConditionMenuActivity activity = Robolectric.buildActivity(RealConditionMenuActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("实时路况", tabs.getTabAt(0).getText().toString());
        assertEquals("道路养护", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager's first child holds the conditions page; its list is filled from the server.
        final ListView conditions = pager.getChildAt(0).findViewById(R.id.listView);
        await(() -> conditions.getChildCount() == 3);
        // A click on a conditions row opens RealConditionDetailActivity.
        conditions.performItemClick(conditions.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealConditionDetailActivity.class.getName(), next.getComponent().getClassName());

        // Selecting the tab queues the page change, and idling the main looper applies it before
        // getCurrentItem is read.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Relies on the pager having already created the second page as its child at index 1.
        final ListView maintenance = pager.getChildAt(1).findViewById(R.id.listView);
        await(() -> maintenance.getChildCount() == 2);
        maintenance.performItemClick(maintenance.getChildAt(1), 1, 1);
        RoadConserveDetailActivity detail = Robolectric.buildActivity(RoadConserveDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("定武高速护栏更换", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // The maintenance detail shows both the title and the date of the item clicked in the
        // second tab.
        assertEquals("2019-12-05", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
    }

    /** The maintenance list screen; a reply that comes after the screen has gone is dropped. */
    @Test
    public void maintenanceScreenListsAndDropsLateReplies() throws Exception {
        // Any error that RxJava cannot deliver to a subscriber, for example one raised after a
        // subscription is disposed, is sent to this global handler and collected here.
        final List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            public void accept(Throwable e) {
                errors.add(e);
            }
        });
        // The first screen shows that the list loads and that a row opens the maintenance detail.
        final RoadConserveActivity activity = Robolectric.buildActivity(RoadConserveActivity.class).setup().get();
        assertEquals("道路养护", ((TextView) activity.findViewById(R.id.barTitle)).getText().toString());
        final ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(RoadConserveDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the server answers one request at a time: holding it keeps the reply back until the screen is gone
        synchronized (AppEndpoints.class) {
            // A second screen is created and fully destroyed while the lock is held, so its
            // request is still unanswered when the screen goes.
            Robolectric.buildActivity(RoadConserveActivity.class).setup().pause().stop().destroy();
        }
        // Gives the late reply 25 rounds of 20 ms, about half a second, and idles the main looper
        // each round so anything it posts runs.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The error list is the assertion message, so a failure shows what reached the handler.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
