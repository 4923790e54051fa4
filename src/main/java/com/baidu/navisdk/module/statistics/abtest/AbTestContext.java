package com.baidu.navisdk.module.statistics.abtest;

/** The A/B test a record belongs to; records only carry it. */
public class AbTestContext {
}
