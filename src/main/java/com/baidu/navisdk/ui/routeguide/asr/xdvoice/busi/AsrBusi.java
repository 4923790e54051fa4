package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

/**
 * 绑定到某个语音识别管理器的语音业务
 */
public abstract class AsrBusi {
}
