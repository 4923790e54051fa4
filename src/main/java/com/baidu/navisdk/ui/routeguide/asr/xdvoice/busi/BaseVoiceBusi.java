package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

/**
 * 场景任务执行的父类
 */
public abstract class BaseVoiceBusi implements VoiceBusiContract.SceneTask {

    /** 当前选中项名称 */
    protected String selectedName;

    /**
     * Runs execute only when isReady is true. The base isReady returns true; a subclass narrows it
     * with its own condition.
     */
    @Override
    public void runIfReady() {
        if(isReady()) {
            execute();
        }
    }

    public abstract void execute();

    /**
     * 由子类实现，指定满足什么条件，可以执行execute
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setSelectedName(String name) {
        selectedName = name;
    }
}
