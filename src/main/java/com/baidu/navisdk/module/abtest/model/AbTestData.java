package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.abtest.AbTestContext;

/** An A/B test record, made for the test context it belongs to. */
public abstract class AbTestData {
    /**
     * The test context, held as given for the record's life.
     */
    protected final AbTestContext context;

    protected AbTestData(AbTestContext context) {
        this.context = context;
    }
}
