package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.abtest.AbTestContext;

/** An A/B test event record (type 1). */
public class AbTestEventData extends AbTestData {
    /**
     * Adds no state; the class alone marks an event record.
     */
    public AbTestEventData(AbTestContext context) {
        super(context);
    }
}
