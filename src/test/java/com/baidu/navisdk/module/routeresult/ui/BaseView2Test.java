package com.baidu.navisdk.module.routeresult.ui;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.module.routeresult.interfaces.IBaseView;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsBaseView;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsViewFactory;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseView2Test {
    private final List<String> events = new ArrayList<>();

    @Test
    public void lifecycleAttachesShowsHidesReloadsAndDestroys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        FrameLayout container = new FrameLayout(activity);
        final YellowBannerParams params = new YellowBannerParams();
        params.setBannerModel(new YellowBannerModel(new YellowTipsModel().setContent("前方拥堵"), true, true));
        params.setContainer(container);
        params.setShowListener(new IBaseView.OnShowListener() {
            @Override
            public void onShow(IBaseView view) {
                events.add("show");
            }
        });
        params.setHideListener(new IBaseView.OnHideListener() {
            @Override
            public void onHide(IBaseView view) {
                events.add("hide");
            }
        });
        params.setDestroyListener(new IBaseView.OnDestroyListener() {
            @Override
            public void onDestroy(IBaseView view) {
                events.add("destroy");
            }
        });
        YellowTipsBaseView view = YellowTipsViewFactory.createView(activity, params);

        view.preload();
        assertEquals(0, container.getChildCount());
        assertTrue(view.show(false));
        View content = container.getChildAt(0);
        assertEquals("前方拥堵", ((TextView) content.findViewById(R.id.yellow_tips_tv)).getText().toString());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(view.isVisible());

        view.hide(false);
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(view.isVisible());
        assertTrue(view.show(false));
        assertSame(content, container.getChildAt(0));

        view.updateForOrientation(params, Configuration.ORIENTATION_LANDSCAPE);
        assertNotSame(content, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());

        view.destroy(false);
        assertEquals(0, container.getChildCount());
        assertFalse(view.isVisible());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "hide", "show", "show", "destroy"), events);
    }
}
