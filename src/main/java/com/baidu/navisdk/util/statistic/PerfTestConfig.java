package com.baidu.navisdk.util.statistic;

/** Switches of the performance tests. */
public class PerfTestConfig {
    /** Runs the route-plan batch test from its case file. */
    public static boolean batchTestEnabled = false;
}
