package com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.module.routeresult.model.eventbusbean.BNVoiceProgressBean;
import com.baidu.navisdk.module.routeresult.view.support.module.BaseModule;
import com.baidu.navisdk.module.routeresult.view.support.module.moduleparams.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.interfaces.RouteCarYBannerListener;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YellowBannerModuleTest {
    private FrameLayout container;
    private View closeButton;
    private YellowBannerModule module;
    private int stateChanges;
    private final List<Integer> actions = new ArrayList<>();
    private final RouteCarYBannerListener listener = new RouteCarYBannerListener() {
        @Override
        public void onAction(int action) {
            actions.add(action);
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        closeButton = new View(activity);
        closeButton.setVisibility(View.GONE);
        FrameLayout page = new FrameLayout(activity);
        page.addView(container);
        page.addView(closeButton);
        activity.setContentView(page);
        module = new YellowBannerModule(activity, new YellowBannerParams(container, closeButton));
        module.setModuleListener(new BaseModule.ModuleListener() {
            @Override
            public void onStateChanged() {
                stateChanges++;
            }
        });
    }

    private void show() {
        assertTrue(module.showBanner(1, "前方<b>拥堵</b>", R.drawable.nsdk_yellow_banner_fwq, null, listener));
    }

    @Test
    public void bannerShowsAndItsCloseButtonDismissesIt() {
        assertFalse(module.showBanner(1, "", 0, null, listener));
        show();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("前方拥堵", ((TextView) container.findViewById(R.id.yellow_tips_tv)).getText().toString());
        assertEquals(View.VISIBLE, closeButton.getVisibility());

        container.findViewById(R.id.yellow_tips_tv).performClick();
        closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, closeButton.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, stateChanges);
        closeButton.performClick();
        assertEquals(1, stateChanges);
        assertEquals(Arrays.asList(2), actions);
    }

    @Test
    public void bannerCloseTapHidesItAndTellsTheListener() {
        show();
        container.findViewById(R.id.yellow_tips_close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), actions);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void voiceStartDismissesTheBanner() {
        show();
        MessageCenter.getInstance().post(new BNVoiceProgressBean(BNVoiceProgressBean.State.END));
        assertEquals(0, stateChanges);
        MessageCenter.getInstance().post(new BNVoiceProgressBean(BNVoiceProgressBean.State.START));
        assertEquals(1, stateChanges);
        assertEquals(View.GONE, closeButton.getVisibility());
    }
}
