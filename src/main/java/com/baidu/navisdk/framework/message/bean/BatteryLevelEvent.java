package com.baidu.navisdk.framework.message.bean;

/** Posted on the message center when the battery level (0-100) changes. */
public class BatteryLevelEvent {
    /**
     * Public and mutable, and every listener gets the same object, so a change made by one
     * listener is seen by those after it.
     */
    public int level;
}
