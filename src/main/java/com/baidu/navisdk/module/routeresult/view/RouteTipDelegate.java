/*
 * Forwards yellow-tip and toolbox item requests to a center panel controller, doing nothing, and
 * returning false from showTip, while no panel has been set.
 */
package com.baidu.navisdk.module.routeresult.view;

import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;

/**
 * Description: 将提示和工具项转交给中间面板
 */
public class RouteTipDelegate {

    /**
     * Null until setPanel is called; passing null again turns forwarding off.
     */
    private com.baidu.navisdk.module.routeresult.view.panel.center.CenterPanelController panel;

    public void setPanel(com.baidu.navisdk.module.routeresult.view.panel.center.CenterPanelController panel) {
        this.panel = panel;
    }

    public boolean showTip(final int tipType, final String title, final int drawableId, final String url, com.baidu.navisdk.module.yellowtips.interfaces.RouteCarYBannerListener routeCarYBannerListener) {
        if (panel == null) {
            return false;
        }
        return panel.showTip(tipType, title, drawableId, url, routeCarYBannerListener);
    }

    public void showItemInfo(final ItemInfo itemInfo) {
        if (panel == null) {
            return;
        }
        panel.showItemInfo(itemInfo);
    }
}
