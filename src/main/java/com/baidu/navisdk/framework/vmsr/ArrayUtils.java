package com.baidu.navisdk.framework.vmsr;

import java.util.Arrays;

/**
 * 数组工具类
 */
public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * 新建数组并以同一个值填满
     * @param value  填充值
     * @param length 长度
     * @return 新数组
     */
    public static float[] filled(float value, int length) {
        // A negative length throws NegativeArraySizeException; zero gives an empty array.
        float[] array = new float[length];
        Arrays.fill(array, value);
        return array;
    }
}
