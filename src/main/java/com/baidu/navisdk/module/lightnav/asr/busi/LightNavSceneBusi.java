package com.baidu.navisdk.module.lightnav.asr.busi;

import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.VoiceBusiContract;

/**
 * 轻导航的场景业务
 */
public class LightNavSceneBusi implements VoiceBusiContract.SceneBusi {
}
