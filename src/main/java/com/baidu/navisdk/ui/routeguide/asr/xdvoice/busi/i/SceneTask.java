package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i;

/**
 * 语音场景任务：选中项名称就绪后，满足条件时执行一次提示
 */
public interface SceneTask {

    /**
     * 满足 {@link #isReady()} 时执行
     */
    void runIfReady();

    /**
     * Whether runIfReady would act if called now.
     */
    boolean isReady();

    void setSelectedName(String name);
}
