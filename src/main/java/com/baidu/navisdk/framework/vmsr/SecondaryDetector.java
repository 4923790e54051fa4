/*
 * Rule-based motion detector that needs no training: it registers for accelerometer events, turns
 * each sample into per-axis tilt angles and groups samples into windows of WINDOW_ROWS rows. When
 * a window fills, it becomes stateMatrixA and the previous one moves to stateMatrixB. onWindow
 * then classifies it as stopped (32), moving (8) or undecided and reports any resolved action to
 * the callback.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 副检测器：无需训练的规则检测，主检测器就绪前使用。
 * 窗口内三轴数据稳定且姿态角变化不超过严格范围为停止（32），数据不稳定或角度变化超过放松范围为运动（8）
 */
public class SecondaryDetector extends AbstractMotionDetector {

    /**
     * 每个检测窗口的传感器行数，每行为[时间ms, x, y, z]
     */
    public static final int WINDOW_ROWS = PrimaryDetector.WINDOW_ROWS;

    private boolean registered = false;
    /**
     * 设备没有加速度传感器时停止
     */
    private boolean stopped = false;
    private float[][] rows = new float[WINDOW_ROWS][];
    private int rowCount = 0;
    /**
     * Counts every accepted row and is never reset per window, so once isReady becomes true it
     * stays true.
     */
    private int receivedRows = 0;

    public SecondaryDetector(Context context) {
        super(context);
    }

    /**
     * 注册加速度传感器，没有传感器时检测器停止
     * @return 是否已注册
     */
    public boolean start() {
        if (!registered && context != null) {
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            registered = sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            // Set only after a registration attempt; with a null context nothing changes and false
            // is returned.
            stopped = !registered;
        }
        return registered;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * 收到至少 minSampleCount 行数据后可用
     */
    @Override
    public boolean isReady() {
        return receivedRows >= minSampleCount;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // SensorEvent timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds.
        onSensorData(event.timestamp / 1000000L, event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 推入一行加速度数据并更新姿态角区间，满一个窗口时处理该窗口
     */
    void onSensorData(long timeMs, float x, float y, float z) {
        if (!enabled || paused) {
            return;
        }
        receivedRows++;
        rows[rowCount++] = new float[]{timeMs, x, y, z};
        // 各轴与重力方向的夹角，0~angleLimit度
        float norm = (float) Math.sqrt(x * x + y * y + z * z);
        // A zero vector has no direction, so the angles and the range keep their old values.
        if (norm > 0) {
            float[] axes = {x, y, z};
            for (int index = 0; index < 3; index++) {
                // Clamped to [-1, 1] so rounding error never gives acos a value outside its
                // domain; for example, x=0, y=0, z=9.8 gives 90, 90 and 0 degrees.
                double cos = Math.max(-1f, Math.min(1f, axes[index] / norm));
                currentAngle[index] = Math.min(angleLimit, (int) Math.round(Math.toDegrees(Math.acos(cos))));
            }
            updateRange();
        }
        if (rowCount < WINDOW_ROWS) {
            return;
        }
        stateMatrixB = stateMatrixA;
        stateMatrixA = rows;
        // A fresh array is needed because the filled one is now held as stateMatrixA.
        rows = new float[WINDOW_ROWS][];
        rowCount = 0;
        onWindow();
    }

    private void onWindow() {
        int type = 0;
        if (isMatrixStable() && isRangeTight()) {
            type = 32;
        } else if (!isMatrixStable() || !isRangeLoose()) {
            type = 8;
        }
        // Runs even when inactive or undecided, so each window starts a new angle range.
        resetRange();
        if (!active || type == 0) {
            return;
        }
        // resolveAction reads the previous entry, so the history is pushed after it
        int action = resolveAction(type);
        pushInference(type, type == 8 ? 1f : 0f);
        lastActionType = action;
        lastTime = SystemClock.elapsedRealtime();
        // Read once into a local so the null check and the call use the same listener.
        MotionCallback callback = this.callback;
        if (action != 0) {
            updateStats(action);
            if (null != callback) {
                callback.onAction(action);
            }
        }
    }
}
