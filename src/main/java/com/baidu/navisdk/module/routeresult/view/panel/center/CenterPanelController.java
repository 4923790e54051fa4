/*
 * Forwards the centre panel's requests to its two modules: tip requests go to the yellow banner
 * module, and chosen toolbox items go to the toolbox module. It holds no state beyond the two
 * modules given at construction, and it does no work of its own between the call and the module.
 */
package com.baidu.navisdk.module.routeresult.view.panel.center;

import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.ToolboxModule;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner.YellowBannerModule;
import com.baidu.navisdk.module.yellowtips.interfaces.RouteCarYBannerListener;

/**
 * The centre panel of the route result page: its yellow banner and its toolbox.
 */
public class CenterPanelController {
    private final YellowBannerModule yellowBannerModule;
    private final ToolboxModule toolboxModule;

    public CenterPanelController(YellowBannerModule yellowBannerModule, ToolboxModule toolboxModule) {
        this.yellowBannerModule = yellowBannerModule;
        this.toolboxModule = toolboxModule;
    }

    /**
     * Returns whatever the banner module reports, unchanged, with all five arguments passed
     * through as given.
     */
    public boolean showTip(int tipType, String title, int drawableId, String url, RouteCarYBannerListener listener) {
        return yellowBannerModule.showBanner(tipType, title, drawableId, url, listener);
    }

    /**
     * A toolbox item was chosen.
     */
    public void showItemInfo(ItemInfo itemInfo) {
        toolboxModule.onItemClick(itemInfo);
    }
}
