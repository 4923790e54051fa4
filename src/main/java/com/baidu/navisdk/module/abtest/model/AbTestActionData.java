package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.abtest.AbTestContext;

/** An A/B test action record (type 2). */
public class AbTestActionData extends AbTestData {
    /**
     * Adds no state; the class alone marks an action record.
     */
    public AbTestActionData(AbTestContext context) {
        super(context);
    }
}
