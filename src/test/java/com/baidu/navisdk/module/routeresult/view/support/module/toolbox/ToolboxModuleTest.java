package com.baidu.navisdk.module.routeresult.view.support.module.toolbox;

import android.app.Application;
import android.os.Looper;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.FavoriteRouteBean;
import com.baidu.navisdk.framework.message.bean.NewEnergyCarOwnerBean;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ToolboxModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolboxModuleTest {
    private final ToolboxModel model = new ToolboxModel();
    private ToolboxModule module;
    private int changes;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        FrameworkHelper.setChargingStationEnabled(false);
        BNRoutePlaner.getInstance().setChargingBlocked(false);
        model.addDataChangeListener(new ToolboxModel.DataChangeListener() {
            @Override
            public void onDataChanged(ArrayList<ItemInfo> visibleItems) {
                changes++;
            }
        });
        module = new ToolboxModule(model);
    }

    @Test
    public void favouriteEventsSwitchTheFavouriteItem() {
        MessageCenter.getInstance().post(new FavoriteRouteBean(1));
        ItemInfo favourite = model.getItem(ToolboxModel.FAVOURITE_ROUTE);
        assertEquals(2, favourite.getStatus());
        assertEquals("已收藏", favourite.getTitle());
        MessageCenter.getInstance().post(new FavoriteRouteBean(2));
        assertEquals(1, favourite.getStatus());
        assertEquals("收藏路线", favourite.getTitle());
        assertEquals("收藏", favourite.getShortTitle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changes);
    }

    @Test
    public void chargingItemShowsForOwnersUnlessBlocked() {
        ItemInfo charging = model.getItem(ToolboxModel.CHARGING_STATION);
        MessageCenter.getInstance().post(new NewEnergyCarOwnerBean(1));
        assertTrue(charging.isShow());
        assertTrue(charging.isReveal());
        BNRoutePlaner.getInstance().setChargingBlocked(true);
        MessageCenter.getInstance().post(new NewEnergyCarOwnerBean(1));
        assertFalse(charging.isShow());
        BNRoutePlaner.getInstance().setChargingBlocked(false);
        MessageCenter.getInstance().post(new NewEnergyCarOwnerBean(0));
        assertFalse(charging.isShow());
    }

    @Test
    public void itemClickShowsTheGroupSizeToItsOwner() {
        ItemInfo share = model.getItem(ToolboxModel.LOCATION_SHARE);
        FrameworkHelper.setLocationShareAvailable(true);
        GroupInfoManager.getInstance().setGroupInfo("3", true);
        module.onItemClick(share);
        assertEquals("3人", share.getTitle());
        assertEquals(2, share.getStatus());
        assertTrue(share.isReveal());
        GroupInfoManager.getInstance().setGroupInfo("3", false);
        module.onItemClick(share);
        assertEquals("位置共享", share.getTitle());
        assertEquals(1, share.getStatus());
        assertFalse(share.isReveal());
    }
}
