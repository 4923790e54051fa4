package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

/**
 * 语音业务约定
 */
public interface VoiceBusiContract {

    /**
     * 场景任务
     */
    interface SceneTask extends com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.SceneTask {
    }

    /**
     * 某一导航模式下的场景业务
     */
    interface SceneBusi {
    }
}
