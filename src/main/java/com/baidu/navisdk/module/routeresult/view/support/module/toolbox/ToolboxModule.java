/*
 * Keeps the route-result toolbox items in a shared ToolboxModel in step with app state. The
 * constructor stores the model and subscribes to favourite-route and new-energy-car-owner messages
 * through MessageCenter. onEvent then rewrites the favourite item's status and titles, or
 * recomputes the charging-station item. Clicks refresh the location-share item from
 * GroupInfoManager. Each update first checks that the model and the looked-up item exist, and each
 * update that runs ends by asking the model to recompute and notify its listeners.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox;

import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenter.MessageListener;
import com.baidu.navisdk.framework.message.bean.FavoriteRouteBean;
import com.baidu.navisdk.framework.message.bean.NewEnergyCarOwnerBean;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.routeresult.model.RouteResultConfig;
import com.baidu.navisdk.module.routeresult.view.support.module.BaseModule;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ToolboxModel;
import com.baidu.navisdk.ui.util.DrawableUtils;

/**
 * 路线结果页工具箱模块
 */
public class ToolboxModule extends BaseModule implements MessageListener {

    /**
     * Every click refreshes the location-share item and pushes a model change, whichever item was
     * clicked; the itemInfo argument is not read.
     */
    public void onItemClick(com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo itemInfo) {
        updateLocationShareItem(true);
    }

    private void updateChargingStationItem(boolean refreshUi) {
        if (toolboxModel == null) {
            return;
        }
        ItemInfo itemInfo = toolboxModel.getItem(ToolboxModel.CHARGING_STATION);
        if (itemInfo == null) {
            return;
        }
        // The item is shown when the framework enables charging stations or the last owner message
        // marked the user as a new-energy car owner, and BNRoutePlaner reports neither block.
        // Example: charging disabled, energyCarOwner true and no blocks gives shown; any block
        // hides it, even for an owner.
        boolean isShowChargingStationItem = (FrameworkHelper.isChargingStationEnabled() || energyCarOwner)
                && !isChargingBlocked() && !isTrafficRouteBlocked();
        itemInfo.setShow(isShowChargingStationItem);
        // Reveal follows show, so ToolboxModel may pull a visible charging item to the front,
        // subject to its own settings checks.
        itemInfo.setReveal(isShowChargingStationItem);
        if (refreshUi) {
            notifyModelChanged();
        }
    }

    private void updateLocationShareItem(boolean refreshUi) {
        if (toolboxModel == null) {
            return;
        }
        ItemInfo itemInfo = toolboxModel.getItem(ToolboxModel.LOCATION_SHARE);
        if (itemInfo == null) {
            return;
        }
        // All three conditions must hold for status 2 and a member-count title. For example, count
        // "3" gives the title "3人". Otherwise the item falls back to status 1 with the default
        // label.
        if (!TextUtils.isEmpty(GroupInfoManager.getInstance().getGroupMemberCount())
                && FrameworkHelper.isLocationShareAvailable()
                && GroupInfoManager.getInstance().isGroupOwner()) {
            itemInfo.setStatus(2);
            itemInfo.setTitle(GroupInfoManager.getInstance().getGroupMemberCount() + "人");
        } else {
            itemInfo.setStatus(1);
            itemInfo.setTitle(DrawableUtils.getString(R.string.nsdk_route_result_location_share));
        }
        // Reveal depends only on group ownership, whichever branch set the status above.
        itemInfo.setReveal(GroupInfoManager.getInstance().isGroupOwner());
        if (refreshUi) {
            notifyModelChanged();
        }
    }

    /**
     * 通知数据变化
     */
    private void notifyModelChanged() {
        if (toolboxModel != null) {
            toolboxModel.notifyDataChanged();
        }
    }

    /**
     * Set from the latest NewEnergyCarOwnerBean; false until one arrives.
     */
    private boolean energyCarOwner;

    private boolean isChargingBlocked() {
        return BNRoutePlaner.getInstance().isChargingBlocked();
    }

    private boolean isTrafficRouteBlocked() {
        return BNRoutePlaner.getInstance().isTrafficRouteBlocked();
    }

    /**
     * May be null, so every update checks it before use.
     */
    private ToolboxModel toolboxModel;

    public ToolboxModule(ToolboxModel toolboxModel) {
        this.toolboxModel = toolboxModel;
        // Events can reach onEvent as soon as the module is built; the getItem calls inside
        // onEvent initialize the model lazily if needed.
        MessageCenter.getInstance().registerListener(this, FavoriteRouteBean.class);
        MessageCenter.getInstance().registerListener(this, NewEnergyCarOwnerBean.class);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof FavoriteRouteBean) {
            FavoriteRouteBean bean = (FavoriteRouteBean) event;
            // When the route-result config is off, the favourite item keeps its old status and
            // titles and no notification is sent.
            if (!RouteResultConfig.isEnabled() || toolboxModel == null) {
                return;
            }
            ItemInfo itemInfo = toolboxModel.getItem(ToolboxModel.FAVOURITE_ROUTE);
            // State 1 sets status 2 with the same text in both titles; state 2 restores status 1
            // with the full and short labels. Any other state leaves the item unchanged but still
            // notifies listeners.
            if (bean.getFavoriteState() == 1) {
                itemInfo.setStatus(2);
                itemInfo.setTitle(DrawableUtils.getString(R.string.nsdk_route_result_already_favorite_route));
                itemInfo.setShortTitle(DrawableUtils.getString(R.string.nsdk_route_result_already_favorite_route));
            } else if (bean.getFavoriteState() == 2) {
                itemInfo.setStatus(1);
                itemInfo.setTitle(DrawableUtils.getString(R.string.nsdk_route_result_favorite_route));
                itemInfo.setShortTitle(DrawableUtils.getString(R.string.nsdk_route_result_favorite_route_simple));
            }
            toolboxModel.notifyDataChanged();
        } else if (event instanceof NewEnergyCarOwnerBean) {
            NewEnergyCarOwnerBean newEnergyCarOwnerBean = (NewEnergyCarOwnerBean) event;
            // Owner state 1 means owner and any other value clears the flag. The flag is stored
            // even while the config is disabled, so a later charging update uses it.
            energyCarOwner = newEnergyCarOwnerBean.getOwnerState() == 1;
            if (RouteResultConfig.isEnabled()) {
                updateChargingStationItem(true);
            }
        }
    }
}
