package com.baidu.navisdk.util.worker;

/**
 * The options a task is submitted with: its type and its priority.
 */
public class TaskOptions {

    public final int type;
    public final int priority;

    /**
     * Values are stored as given, with no range check.
     */
    public TaskOptions(int type, int priority) {
        this.type = type;
        this.priority = priority;
    }
}
