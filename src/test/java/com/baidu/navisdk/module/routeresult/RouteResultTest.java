/*
 * Tests pieces of the route result page in a Robolectric activity: the yellow tips view lifecycle,
 * the card list's handoff of drags to the panel, the toolbox item order, the toolbox module's
 * reactions to posted events, and the tip delegate that shows the centre banner. ToolboxModel
 * reports its shown items through a listener that rewrites events, and other tests add their own
 * strings to the same list. Static settings in BNSettingManager and BNRoutePlaner are reset before
 * each test because they outlive a single test.
 */
package com.baidu.navisdk.module.routeresult;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapframework.widget.PageScrollStatus;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.FavoriteRouteBean;
import com.baidu.navisdk.framework.message.bean.NewEnergyCarOwnerBean;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.routeresult.interfaces.ScrollCallback;
import com.baidu.navisdk.module.routeresult.model.eventbusbean.BNVoiceProgressBean;
import com.baidu.navisdk.module.routeresult.view.RouteTipDelegate;
import com.baidu.navisdk.module.routeresult.view.panel.bottom.bottompanel.CardRecyclerView;
import com.baidu.navisdk.module.routeresult.view.panel.center.CenterPanelController;
import com.baidu.navisdk.module.routeresult.view.support.module.moduleparams.YellowBannerParams;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.ToolboxModule;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ToolboxModel;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.packedup.PackedUpToolboxItem;
import com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner.YellowBannerModule;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsBaseView;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsViewFactory;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteResultTest {
    private Activity activity;
    private FrameLayout container;
    private View closeButton;
    /**
     * One model per test instance; the listener added in setUp replaces events with the shown
     * items' marks on every notification.
     */
    private final ToolboxModel toolbox = new ToolboxModel();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        RouteResultModule.getInstance().setActivity(activity);
        container = new FrameLayout(activity);
        closeButton = new View(activity);
        // Clears the saved item order and both placement flags, so each toolbox test starts from
        // the default order.
        BNSettingManager.setToolboxMarkList(null);
        BNSettingManager.setToolboxChargingMoveToBack(false);
        BNSettingManager.setDragFavoriteButton(false);
        BNRoutePlaner.getInstance().setChargingBlocked(false);
        toolbox.addDataChangeListener(items -> {
            // Clearing first makes events hold only the latest notification, in item order.
            events.clear();
            for (ItemInfo item : items) {
                events.add(item.getMark());
            }
        });
    }

    /**
     * Runs pending main-looper tasks so posted work finishes before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    @Test
    public void viewLifecycleRunsWithItsListeners() {
        com.baidu.navisdk.module.yellowtips.model.YellowBannerParams params = new com.baidu.navisdk.module.yellowtips.model.YellowBannerParams();
        params.setBannerModel(new YellowBannerModel(new YellowTipsModel().setContent("前方拥堵"), true, true));
        params.setContainer(container);
        params.setShowListener(view -> events.add("show"));
        params.setHideListener(view -> events.add("hide"));
        params.setDestroyListener(view -> events.add("destroy"));
        YellowTipsBaseView view = YellowTipsViewFactory.createView(activity, params);
        // preload adds nothing to the container; only show attaches the content view.
        view.preload();
        assertEquals(0, container.getChildCount());
        assertTrue(view.show(false));
        View content = container.getChildAt(0);
        assertEquals("前方拥堵", text(R.id.yellow_tips_tv));
        assertEquals(View.VISIBLE, container.getVisibility());
        view.hide(false);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(view.show(false));
        // An orientation update swaps in a new content view and adds a second "show" event, as the
        // final list expects.
        view.updateForOrientation(params, Configuration.ORIENTATION_LANDSCAPE);
        assertNotSame(content, container.getChildAt(0));
        view.destroy(false);
        assertEquals(0, container.getChildCount());
        // The event list is checked only after the main looper has been idled.
        idle();
        assertEquals(Arrays.asList("show", "hide", "show", "show", "destroy"), events);
    }

    @Test
    public void cardListHandsADownwardDragAtTheTopToThePanel() {
        // One-element arrays let the anonymous callbacks record values that the test then reads.
        final int[] axes = {-1};
        final PageScrollStatus[] status = {PageScrollStatus.TOP};
        CardRecyclerView list = new CardRecyclerView(activity);
        container.addView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                // Thirty rows of 100 px in an 800 px list leave room to scroll.
                return 30;
            }
        });
        list.setScrollCallback(new ScrollCallback() {
            public PageScrollStatus getPageScrollStatus() {
                return status[0];
            }

            public boolean shouldInterceptScroll() {
                return true;
            }

            public void onNestedScrollAccepted(int nestedAxes) {
                axes[0] = nestedAxes;
            }

            public void setListScrolling(boolean scrolling) {
                events.add("scrolling " + scrolling);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The finger goes down at y=300. Moving down to 350 while the page status is TOP is not
        // consumed by the list, and the callback gets SCROLL_AXIS_NONE. Moving up to 250 is
        // consumed, with the vertical axis accepted.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertFalse(list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 350, 0)));
        assertEquals(ViewCompat.SCROLL_AXIS_NONE, axes[0]);
        assertTrue(list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 250, 0)));
        assertEquals(ViewCompat.SCROLL_AXIS_VERTICAL, axes[0]);
        assertTrue(list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 250, 0)));
        // In the MID status, the same kind of move is not consumed by the list. The scrolling
        // flags arrive in the order asserted below.
        status[0] = PageScrollStatus.MID;
        assertFalse(list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0)));
        assertEquals(Arrays.asList("scrolling true", "scrolling false", "scrolling true", "scrolling true", "scrolling false"), events);
    }

    /**
     * Returns events after notifying the model and idling the main looper, so the listener has
     * rewritten the list by then.
     */
    private List<String> notifyToolbox() {
        toolbox.notifyDataChanged();
        idle();
        return events;
    }

    @Test
    public void toolboxListsItsShownItemsInOrder() {
        // Default order of the eight shown items; the charging station is not shown by default.
        assertEquals(Arrays.asList("yellow_message", "vehicle_limit", "road_condition", "report_error", "setting",
                "nearby_search", "location_share", "favorite_route"), notifyToolbox());
        // With location share hidden, the marked items that are shown take the marked items' slots
        // in mark-list order: favorite_route moves to setting's slot and setting to the end. A
        // mark list that matches the default order leaves the default order in place.
        BNSettingManager.setToolboxMarkList(new ArrayList<>(Arrays.asList("favorite_route", "setting", "charging_station")));
        toolbox.getItem(ToolboxModel.LOCATION_SHARE).setShow(false);
        assertEquals(Arrays.asList("yellow_message", "vehicle_limit", "road_condition", "report_error", "favorite_route",
                "nearby_search", "setting"), notifyToolbox());
        BNSettingManager.setToolboxMarkList(new ArrayList<>(Arrays.asList("setting", "favorite_route")));
        assertEquals(Arrays.asList("yellow_message", "vehicle_limit", "road_condition", "report_error", "setting",
                "nearby_search", "favorite_route"), notifyToolbox());
    }

    @Test
    public void toolboxMovesRevealedItemsToTheFrontByPriority() {
        // Revealed items move ahead of yellow_message, with location_share first, then
        // charging_station, then favorite_route.
        toolbox.getItem(ToolboxModel.CHARGING_STATION).setShow(true);
        toolbox.getItem(ToolboxModel.CHARGING_STATION).setReveal(true);
        toolbox.getItem(ToolboxModel.LOCATION_SHARE).setReveal(true);
        toolbox.getItem(ToolboxModel.FAVOURITE_ROUTE).setReveal(true);
        assertEquals(Arrays.asList("location_share", "charging_station", "favorite_route", "yellow_message"),
                notifyToolbox().subList(0, 4));
        // With both flags set and location share no longer revealed, the charging station is
        // expected at index 6 and the favourite route at index 8.
        BNSettingManager.setToolboxChargingMoveToBack(true);
        BNSettingManager.setDragFavoriteButton(true);
        toolbox.getItem(ToolboxModel.LOCATION_SHARE).setReveal(false);
        assertEquals("charging_station", notifyToolbox().get(6));
        assertEquals("favorite_route", events.get(8));
    }

    @Test
    public void toolboxModuleFollowsFavouriteChargingAndGroupEvents() {
        ToolboxModule module = new ToolboxModule(toolbox);
        ItemInfo favourite = toolbox.getItem(ToolboxModel.FAVOURITE_ROUTE);
        // Status 1 sets the item's status to 2 and its title; status 2 changes the short title.
        MessageCenter.getInstance().post(new FavoriteRouteBean(1));
        assertEquals(2, favourite.getStatus());
        assertEquals("已收藏", favourite.getTitle());
        MessageCenter.getInstance().post(new FavoriteRouteBean(2));
        assertEquals("收藏", favourite.getShortTitle());

        ItemInfo charging = toolbox.getItem(ToolboxModel.CHARGING_STATION);
        // A new-energy owner event shows and reveals the charging item, which then leads the list.
        // Once charging is blocked, the same event hides the item.
        MessageCenter.getInstance().post(new NewEnergyCarOwnerBean(1));
        assertTrue(charging.isShow() && charging.isReveal());
        assertEquals("charging_station", notifyToolbox().get(0));
        BNRoutePlaner.getInstance().setChargingBlocked(true);
        MessageCenter.getInstance().post(new NewEnergyCarOwnerBean(1));
        assertFalse(charging.isShow());

        ItemInfo share = toolbox.getItem(ToolboxModel.LOCATION_SHARE);
        FrameworkHelper.setLocationShareAvailable(true);
        // When the group is active, a click puts the group count in the title. When it is not, the
        // click brings back the default title and un-reveals the item.
        GroupInfoManager.getInstance().setGroupInfo("3", true);
        module.onItemClick(share);
        assertEquals("3人", share.getTitle());
        GroupInfoManager.getInstance().setGroupInfo("3", false);
        module.onItemClick(share);
        assertEquals("位置共享", share.getTitle());
        assertFalse(share.isReveal());
    }

    @Test
    public void packedUpItemHoldsIconTitleAndLabel() {
        PackedUpToolboxItem item = new PackedUpToolboxItem(activity);
        // Inflating the view must create its icon, title and label children.
        assertNotNull(item.findViewById(R.id.toolbox_iv));
        assertNotNull(item.findViewById(R.id.toolbox_tv));
        assertNotNull(item.findViewById(R.id.toolbox_label));
    }

    @Test
    public void tipDelegateShowsAndDismissesTheCentreBanner() {
        RouteTipDelegate delegate = new RouteTipDelegate();
        // Without a panel, showTip returns false; after a panel is set, an empty text still
        // returns false.
        assertFalse(delegate.showTip(1, "前方拥堵", 0, null, null));
        YellowBannerModule banner = new YellowBannerModule(activity, new YellowBannerParams(container, closeButton));
        banner.setModuleListener(() -> events.add("changed"));
        delegate.setPanel(new CenterPanelController(banner, new ToolboxModule(toolbox)));
        assertFalse(delegate.showTip(1, "", 0, null, null));
        // The markup tags are removed from the shown text, and the outer close button becomes
        // visible.
        assertTrue(delegate.showTip(1, "前方<b>拥堵</b>", R.drawable.nsdk_yellow_banner_fwq, null, action -> events.add("tap " + action)));
        assertEquals("前方拥堵", text(R.id.yellow_tips_tv));
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        // Tapping the text reports action 2. The outer close button hides both the banner and
        // itself, and a further click while hidden adds no "tap" event.
        container.findViewById(R.id.yellow_tips_tv).performClick();
        closeButton.performClick();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, closeButton.getVisibility());
        closeButton.performClick();

        delegate.showTip(1, "a", 0, null, action -> events.add("tap " + action));
        // These voice progress events are posted between the two tips; afterwards, closing through
        // the banner's own close icon reports action 1 and hides the container.
        MessageCenter.getInstance().post(new BNVoiceProgressBean(BNVoiceProgressBean.State.END));
        MessageCenter.getInstance().post(new BNVoiceProgressBean(BNVoiceProgressBean.State.START));
        delegate.showTip(1, "b", 0, null, action -> events.add("tap " + action));
        container.findViewById(R.id.yellow_tips_close_iv).performClick();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // Exactly two "changed" notices from the banner module are expected across this sequence.
        assertEquals(Arrays.asList("tap 2", "changed", "changed", "tap 1"), events);

        FrameworkHelper.setLocationShareAvailable(true);
        GroupInfoManager.getInstance().setGroupInfo("5", true);
        // showItemInfo refreshes the location share title from the current group info, giving the
        // count 5.
        delegate.showItemInfo(toolbox.getItem(ToolboxModel.LOCATION_SHARE));
        assertEquals("5人", toolbox.getItem(ToolboxModel.LOCATION_SHARE).getTitle());
    }
}
