package com.baidu.navisdk.util.worker;

/**
 * A task that TaskScheduler runs on the main thread.
 */
public abstract class MainThreadTask {

    protected final String taskName;
    protected final Object inData;

    public MainThreadTask(String taskName, Object inData) {
        this.taskName = taskName;
        this.inData = inData;
    }

    /**
     * TaskScheduler drops the return value.
     */
    protected abstract Object execute();
}
