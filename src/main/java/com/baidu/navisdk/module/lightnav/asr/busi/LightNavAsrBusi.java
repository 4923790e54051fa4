/*
 * Light-navigation voice business built on AsrBusi, keeping the light-navigation ASR manager it
 * was created with.
 */
package com.baidu.navisdk.module.lightnav.asr.busi;

import com.baidu.navisdk.module.lightnav.asr.LightNavAsrManager;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.AsrBusi;

/**
 * 轻导航的语音业务
 */
public class LightNavAsrBusi extends AsrBusi {

    private final LightNavAsrManager asrManager;

    public LightNavAsrBusi(LightNavAsrManager asrManager) {
        this.asrManager = asrManager;
    }
}
