package com.baidu.navisdk.framework.vmsr;

/**
 * 速度采样点，-1 表示无效
 */
public class SpeedSample {
    /**
     * 速度（km/h）
     */
    public float speed = -1;
    /**
     * 精度
     */
    public float accuracy = -1;
    /**
     * 卫星数
     */
    public int satellites = -1;
}
