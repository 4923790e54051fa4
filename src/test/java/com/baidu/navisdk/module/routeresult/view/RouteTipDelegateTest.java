package com.baidu.navisdk.module.routeresult.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.routeresult.view.panel.center.CenterPanelController;
import com.baidu.navisdk.module.routeresult.view.support.module.moduleparams.YellowBannerParams;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.ToolboxModule;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ToolboxModel;
import com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner.YellowBannerModule;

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
public class RouteTipDelegateTest {

    @Test
    public void tipsAndItemsReachTheCentrePanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().init(activity.getApplication());
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        ToolboxModel model = new ToolboxModel();
        RouteTipDelegate delegate = new RouteTipDelegate();
        assertFalse(delegate.showTip(1, "前方拥堵", 0, null, null));

        delegate.setPanel(new CenterPanelController(
                new YellowBannerModule(activity, new YellowBannerParams(container, null)), new ToolboxModule(model)));
        assertTrue(delegate.showTip(1, "前方拥堵", 0, null, null));
        assertEquals(View.VISIBLE, container.getVisibility());

        FrameworkHelper.setLocationShareAvailable(true);
        GroupInfoManager.getInstance().setGroupInfo("5", true);
        ItemInfo share = model.getItem(ToolboxModel.LOCATION_SHARE);
        delegate.showItemInfo(share);
        assertEquals("5人", share.getTitle());
    }
}
