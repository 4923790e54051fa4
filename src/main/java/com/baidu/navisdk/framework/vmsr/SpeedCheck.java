/*
 * Static km/h band tests applied to SpeedSample values.
 */
package com.baidu.navisdk.framework.vmsr;

/**
 * 速度区间判定（km/h）：A 停止，B 低速，C 行驶，D 速度未知
 */
public class SpeedCheck {

    /**
     * 低速判定上限，与 AbstractMotionDetector.inferenceRange 一致
     */
    static final float STOP_LIMIT = 1f;
    /**
     * 行驶判定下限，与 AbstractMotionDetector.speedBand[0] 一致
     */
    static final float MOVE_LIMIT = 15f;

    private SpeedCheck() {
    }

    /**
     * 停止：四舍五入不小于0，且不超过1
     */
    public static boolean inRangeA(float speed) {
        // Rounding lets small negatives count as stopped: -0.4 rounds to 0 and is A, -0.6 rounds
        // to -1 and is D; 1.0 is A, 1.2 is B and 15 is C.
        return Math.round(speed) >= 0 && speed <= STOP_LIMIT;
    }

    /**
     * 低速：大于1且小于15
     */
    public static boolean inRangeB(float speed) {
        return speed > STOP_LIMIT && speed < MOVE_LIMIT;
    }

    /**
     * 行驶：不小于15
     */
    public static boolean inRangeC(float speed) {
        return speed >= MOVE_LIMIT;
    }

    /**
     * 速度未知：无效值（-1）或负值
     */
    public static boolean inRangeD(float speed) {
        // Uses the same rounding as inRangeA, so A and D never overlap.
        return Math.round(speed) < 0;
    }

    /**
     * 最新的 count 个采样点（数组末尾）是否都处于停止区间
     */
    public static boolean allInRangeA(SpeedSample[] samples, int count) {
        // count must be between 0 and samples.length and every scanned entry non-null; count 0
        // returns true.
        for (int index = samples.length - 1; index >= samples.length - count; index--) {
            if (!inRangeA(samples[index].speed)) {
                return false;
            }
        }
        return true;
    }
}
