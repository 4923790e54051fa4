/*
 * Exercises the yellow banner tips under Robolectric: the banner tips controller's lookups over
 * the shared banner tips model, and the normal, new-style, end-point and stacked multi-banner
 * views. The views are built by YellowTipsViewFactory or constructed directly. Each view test
 * builds params around one shared FrameLayout container, shows the view without animation, then
 * reads its child views by id and taps them. Taps reach the view listener and hides reach the hide
 * listener, and both append to the actions list. Each test then compares that list with the
 * expected sequence of action codes, with -1 marking a hide.
 */
package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.module.yellowtips.controller.YellowBannerTipsController;
import com.baidu.navisdk.module.yellowtips.model.MultiYellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerTipsModel;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YellowTipsTest {
    /**
     * Recreated in setUp before every test; the container and every view under test are built with
     * it as their context.
     */
    private Activity activity;
    private FrameLayout container;
    /**
     * Holds the codes passed to the view listener, plus -1 for each hide-listener call; JUnit
     * makes a new test instance per test, so the list starts empty each time.
     */
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        // AppContext is initialised with the activity's application before any view is built, and
        // the container is new so nothing from an earlier test remains in it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        container = new FrameLayout(activity);
    }

    /**
     * A null tips model leaves the banner model null, and heard=false leaves the view listener
     * null so taps go unrecorded. The hide listener is set in every case and records -1. The
     * second YellowBannerModel argument is true for every banner here, and clickable is passed as
     * the third.
     */
    private YellowBannerParams params(YellowTipsModel tips, boolean clickable, boolean heard) {
        YellowBannerParams params = new YellowBannerParams();
        params.setBannerModel(tips == null ? null : new YellowBannerModel(tips, true, clickable));
        params.setContainer(container);
        params.setViewListener(heard ? (view, action, data) -> actions.add(action) : null);
        params.setHideListener(view -> actions.add(-1));
        return params;
    }

    /**
     * Fails the test unless show(false) returns true, so callers can rely on the view being shown.
     */
    private YellowTipsBaseView show(YellowTipsModel tips, boolean clickable, boolean heard) {
        YellowTipsBaseView view = YellowTipsViewFactory.createView(activity, params(tips, clickable, heard));
        assertTrue(view.show(false));
        return view;
    }

    private void tap(int id) {
        container.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    /**
     * Reads which drawable resource the ImageView's current drawable was created from, through
     * Robolectric's drawable shadow.
     */
    private static int resId(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void controllerGivesCountConfigDurationAndIcons() {
        YellowBannerTipsController controller = YellowBannerTipsController.getInstance();
        YellowBannerTipsModel model = YellowBannerTipsModel.getInstance();
        // A max count of 0 is answered by the controller as 10, while a set value of 3 is returned
        // unchanged.
        model.maxTipCount = 0;
        assertEquals(10, controller.getMaxTipCount());
        model.maxTipCount = 3;
        assertEquals(3, controller.getMaxTipCount());
        // setType(5, 2, 8) stores config 2 and duration 8 for type 5, which the two getters read
        // back.
        model.setType(5, 2, 8);
        assertEquals(2, controller.getTypeConfig(5));
        assertEquals(8, controller.getTypeDuration(5));
        // With no icon arrays set, type 258 still maps to a built-in drawable and type 1 maps to
        // -1.
        model.setIcons(null, null);
        assertEquals(R.drawable.nsdk_yellow_banner_lxld, controller.getIconResId(258));
        assertEquals(-1, controller.getIconResId(1));
        // Once an icon array is given, type 1 is served from index 1 of it.
        model.setIcons(new int[]{0, R.drawable.nsdk_yellow_banner_elietianqi}, new String[]{null, null});
        assertEquals(R.drawable.nsdk_yellow_banner_elietianqi, controller.getIconResId(1));
        ImageView image = new ImageView(activity);
        // showIcon applies the same lookups to an ImageView: 260 gets a built-in drawable and 1
        // gets the array entry, while 5 and -1 have no icon and leave the view GONE.
        controller.showIcon(image, 260);
        assertEquals(R.drawable.nsdk_yellow_banner_fwq, resId(image));
        controller.showIcon(image, 1);
        assertEquals(R.drawable.nsdk_yellow_banner_elietianqi, resId(image));
        controller.showIcon(image, 5);
        assertEquals(View.GONE, image.getVisibility());
        controller.showIcon(image, -1);
        assertEquals(View.GONE, image.getVisibility());
        // Index 0 of a one-entry array also counts as a valid icon and makes the view visible.
        model.setIcons(new int[]{R.drawable.nsdk_yellow_banner_lxld}, null);
        ImageView first = new ImageView(activity);
        controller.showIcon(first, 0);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(R.drawable.nsdk_yellow_banner_lxld, resId(first));
        // Resets the icons, since the model is a shared singleton.
        model.setIcons(null, null);
    }

    @Test
    public void normalTipShowsItsModelAndReportsTaps() {
        // The factory returns null when the params carry no banner model.
        assertNull(YellowTipsViewFactory.createView(activity, params(null, true, true)));
        // The HTML content is rendered as styled text, so the plain text is only the characters
        // inside the tags; background id 0 selects the white text colour and the white close icon.
        show(new YellowTipsModel().setContent("<b>限行</b>").setBackgroundId(0)
                .setIcon(R.drawable.nsdk_yellow_banner_lxld, true), true, true);
        assertEquals("限行", text(R.id.yellow_tips_tv));
        assertEquals(activity.getResources().getColor(R.color.nsdk_route_yellow_banner_text_white),
                ((TextView) container.findViewById(R.id.yellow_tips_tv)).getCurrentTextColor());
        assertEquals(R.drawable.nsdk_yellow_banner_lxld, resId(container.findViewById(R.id.yellow_tips_iv)));
        assertEquals(R.drawable.bnav_route_banner_yellow_tips_close_white, resId(container.findViewById(R.id.yellow_tips_close_iv)));
        // On this first view, which is clickable and heard, tapping the text records 2 and tapping
        // close records 1.
        tap(R.id.yellow_tips_tv);
        tap(R.id.yellow_tips_close_iv);
        // The second view is not clickable and the third has no view listener, so none of these
        // later taps add to the list.
        show(new YellowTipsModel().setContent("a"), false, true);
        tap(R.id.yellow_tips_tv);
        show(new YellowTipsModel().setContent("a"), true, false);
        tap(R.id.yellow_tips_tv);
        tap(R.id.yellow_tips_close_iv);
        assertEquals(Arrays.asList(2, 1), actions);
        // Constructed directly, a NormalTipsView with no banner model still shows.
        assertTrue(new NormalTipsView(activity, params(null, true, true)).show(false));
    }

    @Test
    public void newTipShowsTitleSubtitleAndDescription() {
        // Content becomes the subtitle, and the describe HTML is shown without its tags.
        show(new YellowTipsModel().setTitle("标题").setContent("副标题").setDescribe("<i>说明</i>"), true, true);
        assertEquals("标题", text(R.id.yellow_tips_title));
        assertEquals("副标题", text(R.id.yellow_tips_sub_title));
        assertEquals("说明", text(R.id.yellow_tips_describe));
        // Tapping the content area records 2 and the close icon records 1, the same codes as the
        // normal view.
        tap(R.id.yellow_banner_content);
        tap(R.id.yellow_tips_close_iv);
        assertEquals(Arrays.asList(2, 1), actions);
        // A NewTipsView with no banner model still shows.
        assertTrue(new NewTipsView(activity, params(null, true, true)).show(false));
    }

    @Test
    public void endTipShowsItsButtonsAndHidesOnce() {
        // Two end buttons fill the first two name slots, and the HTML content loses its tags.
        YellowTipsBaseView view = show(new YellowTipsModel().setContent("终点<b>停车场</b>").setEndButtonInfoList(Arrays.asList(
                new Cars.Content.YellowTipsList.end_button_info().setBtnTitle("东门"),
                new Cars.Content.YellowTipsList.end_button_info().setBtnTitle("西门"))), true, true);
        assertEquals("终点停车场", text(R.id.end_point_yellow_tips));
        assertEquals("西门", text(R.id.end_point_name2));
        // The third name slot stays hidden because only two buttons were given.
        assertEquals(View.GONE, container.findViewById(R.id.end_point_name3).getVisibility());
        // The first button records 3, the second 4 and the close layout 1.
        tap(R.id.end_point_name1);
        tap(R.id.end_point_name2);
        tap(R.id.end_point_yellow_tips_close_layout);
        // The main looper is idled after hide(true) so anything it queued has run before the
        // checks. The container ends GONE and -1 appears once, after the close tap's 1.
        view.hide(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(Arrays.asList(3, 4, 1, -1), actions);
    }

    @Test
    public void multiBannerStacksUpToThreeTips() {
        // Four tips are given, but only three banner slots exist.
        ArrayList<YellowBannerModel> models = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            models.add(new YellowBannerModel(new YellowTipsModel().setContent("tip" + i), true, true));
        }
        MultiYellowBannerParams params = new MultiYellowBannerParams();
        params.setBannerModelList(models);
        params.setContainer(container);
        MultiYellowBannerView view = new MultiYellowBannerView(activity, params);
        assertTrue(view.show(false));
        // Each slot shows its tip in order and has its close icon INVISIBLE rather than GONE.
        int[] ids = {R.id.first_yellow_banner, R.id.second_yellow_banner, R.id.third_yellow_banner};
        for (int i = 0; i < 3; i++) {
            View banner = container.findViewById(ids[i]);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals("tip" + (i + 1), ((TextView) banner.findViewById(R.id.yellow_tips_tv)).getText().toString());
            assertEquals(View.INVISIBLE, banner.findViewById(R.id.yellow_tips_close_iv).getVisibility());
        }
        // destroy(false) removes every child the multi view put into the container.
        view.destroy(false);
        assertEquals(0, container.getChildCount());
    }
}
