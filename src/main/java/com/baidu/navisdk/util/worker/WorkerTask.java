package com.baidu.navisdk.util.worker;

/**
 * A task that TaskScheduler runs on its worker thread; callback gets the result there.
 */
public abstract class WorkerTask {

    protected final String taskName;
    protected final Object inData;

    public WorkerTask(String taskName, Object inData) {
        this.taskName = taskName;
        this.inData = inData;
    }

    protected abstract Object execute();

    /**
     * Does nothing by default; an override gets the result on the worker thread, not the main one.
     */
    public void callback(Object result) {
    }
}
