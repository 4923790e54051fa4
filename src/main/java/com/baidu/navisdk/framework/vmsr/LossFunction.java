/*
 * Computes a loss or its gradient for one of two kinds selected by the type number: 0 is half
 * squared error and 1 is binary cross-entropy; any other type yields 0.
 */
package com.baidu.navisdk.framework.vmsr;

/**
 * 损失函数
 */
public class LossFunction {

    final int type;

    private LossFunction(int type) {
        this.type = type;
    }

    public static LossFunction create(int type) {
        return new LossFunction(type);
    }

    /**
     * 计算预估误差（向量型参数）
     * @param real   真实值
     * @param target 近似值
     * @return 误差值
     */
    public float computeLoss(float[] real, float[] target) {
        // Only the last index both arrays share is used; for real {0.2, 0.9} and target {0, 1},
        // type 0 gives (0.9 - 1)^2 / 2 = 0.005.
        switch (type) {
            case 0:
                // 平方误差的一半，仅取末位元素
                return (real[Math.min(real.length, target.length) - 1] - target[Math.min(real.length, target.length) - 1])
                        * (real[Math.min(real.length, target.length) - 1] - target[Math.min(real.length, target.length) - 1]) / 2;
            case 1:
                // Cross Entropy，同样仅取末位元素；real 须在(0,1)开区间内
                return (float) -(target[Math.min(real.length, target.length) - 1] * Math.log(real[Math.min(real.length, target.length) - 1])
                        + (1 - target[Math.min(real.length, target.length) - 1]) * Math.log(1 - real[Math.min(real.length, target.length) - 1]));
            default:
                return 0;
        }
    }

    /**
     * 计算误差梯度（标量型参数）
     * @param real   真实值
     * @param target 近似值
     * @return 误差梯度
     */
    public float computeGradient(final Float real, final Float target) {
        // The Float arguments are unboxed, so both must be non-null. For cross-entropy, real 0.8
        // and target 1 give -0.2 / 0.16 = -1.25, and real must not be 0 or 1.
        switch (type) {
            // Square Error
            case 0:
                return real - target;
            // Cross Entropy
            case 1:
                return (real - target) / (real * (1f - real));
            default:
                return 0;
        }
    }
}
