package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

/**
 * 专业导航的场景业务
 */
public class RouteGuideSceneBusi implements VoiceBusiContract.SceneBusi {
}
