package com.baidu.navisdk.module.yellowtips.controller;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerTipsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YellowBannerTipsControllerTest {
    private final YellowBannerTipsController controller = YellowBannerTipsController.getInstance();
    private final YellowBannerTipsModel model = YellowBannerTipsModel.getInstance();

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        model.maxTipCount = 0;
        model.setIcons(null, null);
    }

    @Test
    public void countConfigAndDurationComeFromTheModel() {
        assertEquals(10, controller.getMaxTipCount());
        model.maxTipCount = 3;
        assertEquals(3, controller.getMaxTipCount());
        model.setType(5, 2, 8);
        assertEquals(2, controller.getTypeConfig(5));
        assertEquals(8, controller.getTypeDuration(5));
        assertEquals(0, controller.getTypeDuration(6));
    }

    @Test
    public void iconPositionsMapToBuiltInOrModelIcons() {
        assertEquals(R.drawable.nsdk_yellow_banner_lxld, controller.getIconResId(258));
        assertEquals(R.drawable.nsdk_yellow_banner_fwq, controller.getIconResId(260));
        assertEquals(-1, controller.getIconResId(261));
        assertEquals(-1, controller.getIconResId(1));
        model.setIcons(new int[]{R.drawable.nsdk_yellow_banner_lxld, R.drawable.nsdk_yellow_banner_elietianqi}, null);
        assertEquals(R.drawable.nsdk_yellow_banner_elietianqi, controller.getIconResId(1));
        assertEquals(-1, controller.getIconResId(2));
        assertEquals(-1, controller.getIconResId(-1));
    }

    @Test
    public void showIconSetsALocalIconAndHidesMissingOnes() {
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        model.setIcons(new int[]{0, R.drawable.nsdk_yellow_banner_elietianqi}, new String[]{null, null});
        controller.showIcon(image, 1);
        assertEquals(R.drawable.nsdk_yellow_banner_elietianqi, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, image.getVisibility());
        controller.showIcon(image, 259);
        assertEquals(R.drawable.nsdk_yellow_banner_elietianqi, shadowOf(image.getDrawable()).getCreatedFromResId());
        controller.showIcon(image, 5);
        assertEquals(View.GONE, image.getVisibility());
        controller.showIcon(image, -1);
        assertEquals(View.GONE, image.getVisibility());
    }
}
