/*
 * Holds the AsrManager it is bound to and declares no behaviour beyond keeping that reference.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.asr.AsrManager;

/**
 * 专业导航的语音业务
 */
public class RouteGuideAsrBusi extends AsrBusi {

    private final AsrManager asrManager;

    public RouteGuideAsrBusi(AsrManager asrManager) {
        this.asrManager = asrManager;
    }
}
