package com.baidu.navisdk.framework.vmsr;

import android.hardware.SensorEventListener;

/**
 * 检测器接口：接收传感器数据，并给出检测器是否可用
 */
public interface MotionListener extends SensorEventListener {

    /**
     * 检测器是否可用
     * @return 可用与否
     */
    boolean isReady();
}
