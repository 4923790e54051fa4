package com.baidu.navisdk.framework.vmsr;

/**
 * 矩阵工具类
 */
public class MatrixUtils {
    /**
     * 判定数组是否在允许范围
     * @param arrays 采集数据
     * @param scale  允许范围
     * @return 在规定范围与否
     */
    public static boolean isSpreadWithin(float[][] arrays, float scale) {
        return !(MatrixUtils.maxColumnSpread(arrays) > scale);
    }

    /**
     * 获取第1至3列中最大的取值跨度
     * @param arrays 采集数据
     * @return 最大跨度
     */
    public static float maxColumnSpread(float[][] arrays) {
        // Only columns 1 to 3 are read; column 0 is ignored.
        float[] maxData = ArrayUtils.filled(Float.NEGATIVE_INFINITY, 3);
        float[] minData = ArrayUtils.filled(Float.POSITIVE_INFINITY, 3);

        for (int index = 0, len = arrays.length; index < len; index++) {
            for (int index2 = 1; index2 < 4; index2++) {
                if (arrays[index][index2] > maxData[index2 - 1]) {
                    maxData[index2 - 1] = arrays[index][index2];
                }
                if (arrays[index][index2] < minData[index2 - 1]) {
                    minData[index2 - 1] = arrays[index][index2];
                }
            }
        }
        // For an empty matrix each column's spread is negative infinity, so isSpreadWithin returns true.
        return Math.max(Math.max(maxData[0] - minData[0], maxData[1] - minData[1]), maxData[2] - minData[2]);
    }
}
