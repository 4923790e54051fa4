package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.module.routeresult.interfaces.IBaseView;
import com.baidu.navisdk.module.yellowtips.model.MultiYellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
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
public class YellowTipsViewsTest {
    private Activity activity;
    private FrameLayout container;
    private final List<Integer> actions = new ArrayList<>();
    private int hides;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        container = new FrameLayout(activity);
    }

    private YellowBannerParams params(YellowBannerModel model, boolean withListener) {
        YellowBannerParams params = new YellowBannerParams();
        params.setBannerModel(model);
        params.setContainer(container);
        if (withListener) {
            params.setViewListener(new IBaseView.ViewListener() {
                @Override
                public void onAction(IBaseView view, int action, Object data) {
                    actions.add(action);
                }
            });
        }
        params.setHideListener(new IBaseView.OnHideListener() {
            @Override
            public void onHide(IBaseView view) {
                hides++;
            }
        });
        return params;
    }

    private YellowTipsBaseView show(YellowTipsModel tips, boolean clickable, boolean withListener) {
        YellowTipsBaseView view = YellowTipsViewFactory.createView(activity,
                params(new YellowBannerModel(tips, true, clickable), withListener));
        assertTrue(view.show(false));
        return view;
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    private static Cars.Content.YellowTipsList.end_button_info button(String title) {
        return new Cars.Content.YellowTipsList.end_button_info().setBtnTitle(title);
    }

    @Test
    public void factoryPicksTheViewByTip() {
        assertNull(YellowTipsViewFactory.createView(activity, params(new YellowBannerModel(null, true, true), true)));
        assertTrue(YellowTipsViewFactory.createView(activity, params(new YellowBannerModel(
                new YellowTipsModel().setContent("a"), true, true), true)) instanceof NormalTipsView);
        assertTrue(YellowTipsViewFactory.createView(activity, params(new YellowBannerModel(
                new YellowTipsModel().setTitle("t"), true, true), true)) instanceof NewTipsView);
        assertTrue(YellowTipsViewFactory.createView(activity, params(new YellowBannerModel(
                new YellowTipsModel().setTitle("t").setEndButtonInfoList(Arrays.asList(button("b"))), true, true), true))
                instanceof EndTipsView);
    }

    @Test
    public void normalTipShowsItsModelAndReportsTaps() {
        show(new YellowTipsModel().setContent("<b>限行</b>").setBackgroundId(0)
                .setIcon(R.drawable.nsdk_yellow_banner_lxld, true), true, true);
        TextView content = container.findViewById(R.id.yellow_tips_tv);
        assertEquals("限行", content.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.nsdk_route_yellow_banner_text_white), content.getCurrentTextColor());
        ImageView icon = container.findViewById(R.id.yellow_tips_iv);
        assertEquals(R.drawable.nsdk_yellow_banner_lxld, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ImageView close = container.findViewById(R.id.yellow_tips_close_iv);
        assertEquals(R.drawable.bnav_route_banner_yellow_tips_close_white, shadowOf(close.getDrawable()).getCreatedFromResId());
        content.performClick();
        close.performClick();
        assertEquals(Arrays.asList(2, 1), actions);
    }

    @Test
    public void tapsOfAnUnclickableOrUnheardTipGoNowhere() {
        show(new YellowTipsModel().setContent("a"), false, true);
        container.findViewById(R.id.yellow_tips_tv).performClick();
        show(new YellowTipsModel().setContent("a"), true, false);
        container.findViewById(R.id.yellow_tips_tv).performClick();
        container.findViewById(R.id.yellow_tips_close_iv).performClick();
        assertEquals(0, actions.size());
    }

    @Test
    public void newTipShowsTitleSubtitleAndDescription() {
        show(new YellowTipsModel().setTitle("标题").setContent("副标题").setDescribe("<i>说明</i>").setBackgroundId(2), true, true);
        assertEquals("标题", text(R.id.yellow_tips_title));
        assertEquals("副标题", text(R.id.yellow_tips_sub_title));
        assertEquals("说明", text(R.id.yellow_tips_describe));
        container.findViewById(R.id.yellow_banner_content).performClick();
        container.findViewById(R.id.yellow_tips_close_iv).performClick();
        assertEquals(Arrays.asList(2, 1), actions);
    }

    @Test
    public void newTipWithoutModelShowsNothing() {
        NewTipsView view = new NewTipsView(activity, params(new YellowBannerModel(null, true, true), true));
        assertTrue(view.show(false));
        view.setCloseVisible(false);
        assertEquals("", text(R.id.yellow_tips_title));
        NewTipsView empty = new NewTipsView(activity, params(null, true));
        assertTrue(empty.show(false));
    }

    @Test
    public void endTipShowsItsButtonsAndHidesOnce() {
        YellowTipsBaseView view = show(new YellowTipsModel().setContent("终点<b>停车场</b>").setTitle("t")
                .setEndButtonInfoList(Arrays.asList(button("东门"), button("西门"))), true, true);
        assertEquals("终点停车场", text(R.id.end_point_yellow_tips));
        assertEquals("西门", text(R.id.end_point_name2));
        assertEquals(View.GONE, container.findViewById(R.id.end_point_name3).getVisibility());
        container.findViewById(R.id.end_point_name1).performClick();
        container.findViewById(R.id.end_point_name2).performClick();
        container.findViewById(R.id.end_point_yellow_tips_close_layout).performClick();
        assertEquals(Arrays.asList(3, 4, 1), actions);

        view.hide(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, hides);
    }

    @Test
    public void multiBannerStacksUpToThreeTips() {
        ArrayList<YellowBannerModel> models = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            models.add(new YellowBannerModel(new YellowTipsModel().setContent("tip" + i), true, true));
        }
        MultiYellowBannerParams params = new MultiYellowBannerParams();
        params.setBannerModelList(models);
        params.setContainer(container);
        MultiYellowBannerView view = new MultiYellowBannerView(activity, params);
        assertTrue(view.show(false));
        int[] ids = {R.id.first_yellow_banner, R.id.second_yellow_banner, R.id.third_yellow_banner};
        for (int i = 0; i < 3; i++) {
            ViewGroup banner = container.findViewById(ids[i]);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals("tip" + (i + 1), ((TextView) banner.findViewById(R.id.yellow_tips_tv)).getText().toString());
            assertEquals(View.INVISIBLE, banner.findViewById(R.id.yellow_tips_close_iv).getVisibility());
        }
        view.destroy(false);
        assertEquals(0, container.getChildCount());
    }
}
