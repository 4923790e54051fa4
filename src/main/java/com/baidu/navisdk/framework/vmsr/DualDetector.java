/*
 * Runs a primary and a secondary detector side by side, passing location, key, start, begin/end
 * and callback calls to both, with a null check on each detector. It registers itself as their
 * callback: when the primary is not ready, secondary-phase action codes are moved into their own
 * range, and once the primary is ready the secondary's detection is ended. Other callback events
 * go straight to the outer callback. When tryFinish drops the secondary detector, every later call
 * skips it.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.view.KeyEvent;

/**
 * 双缓冲异常检测器封装
 */
public class DualDetector implements MotionCallback {

    /**
     * 主检测器
     */
    private PrimaryDetector primaryDetector;
    /**
     * 副检测器
     */
    private SecondaryDetector secondaryDetector;
    /**
     * 回调
     */
    private MotionCallback callback;

    /**
     * 基本构造函数，双缓冲封装构造
     * @param context 上下文
     */
    public DualDetector(Context context) {
        this.primaryDetector = new PrimaryDetector(context);
        this.secondaryDetector = new SecondaryDetector(context);
    }

    /**
     * 获取主检测器
     * @return 主检测器
     */
    public PrimaryDetector getPrimaryDetector() {
        return primaryDetector;
    }

    /**
     * 获取副检测器
     * @return 副检测器
     */
    public SecondaryDetector getSecondaryDetector() {
        return secondaryDetector;
    }

    /**
     * 重置检测器，副检测器不再可用时将其释放
     * @return 总是返回true
     */
    public boolean tryFinish() {
        // The primary detector is always reset. The secondary is reset only while it exists, the
        // primary is enabled and the secondary is not stopped; otherwise the reference is dropped
        // for good.
        if (null != primaryDetector) {
            primaryDetector.reset();
        }
        if (null != secondaryDetector && primaryDetector.enabled && !secondaryDetector.isStopped()) {
            secondaryDetector.reset();
        } else {
            secondaryDetector = null;
        }
        return true;
    }

    /**
     * 开始检测
     * @return 成功与否
     */
    public boolean startAll() {
        if (null != primaryDetector) {
            primaryDetector.start();
        }
        if (null != secondaryDetector) {
            secondaryDetector.start();
        }
        return true;
    }

    /**
     * 开始动作识别
     */
    public void beginActions() {
        if (null != primaryDetector) {
            primaryDetector.beginAction();
        }
        // The secondary only starts a detection while the primary is not ready; onSystemReady
        // starts or ends it later as readiness changes.
        if (null != secondaryDetector && !primaryDetector.isReady()) {
            secondaryDetector.beginAction();
        }
    }

    /**
     * 结束动作识别
     */
    public void endActions() {
        if (null != primaryDetector) {
            primaryDetector.endAction();
        }
        if (null != secondaryDetector) {
            secondaryDetector.endAction();
        }
    }

    /**
     * 定位点推送
     * @param speed        速度
     * @param accuracy     精度
     * @param satellitesNum 卫星数
     */
    public void onLocation(float speed, float accuracy, int satellitesNum) {
        if (null != primaryDetector) {
            primaryDetector.onLocation(speed, accuracy, satellitesNum);
        }
        if (null != secondaryDetector) {
            secondaryDetector.onLocation(speed, accuracy, satellitesNum);
        }
    }

    public void onKey(int keyCode, KeyEvent event) {
        if (null != primaryDetector) {
            primaryDetector.onKey(keyCode, event);
        }
        if (null != secondaryDetector) {
            secondaryDetector.onKey(keyCode, event);
        }
    }

    public void clearKeyFlags() {
        if (null != primaryDetector) {
            primaryDetector.clearKeyFlag();
        }
        if (null != secondaryDetector) {
            secondaryDetector.clearKeyFlag();
        }
    }

    /**
     * 设置回调
     * @param callback 回调
     */
    public void setCallback(MotionCallback callback) {
        // The outer callback is kept here, and this wrapper is registered with both detectors so
        // their events pass through onAction and the other overrides below.
        this.callback = callback;
        if (null != primaryDetector) {
            primaryDetector.setCallback(this);
        }
        if (null != secondaryDetector) {
            secondaryDetector.setCallback(this);
        }
    }

    /**
     * 清除回调
     */
    public void clearCallbacks() {
        this.callback = null;
        if (null != primaryDetector) {
            primaryDetector.clearCallback();
        }
        if (null != secondaryDetector) {
            secondaryDetector.clearCallback();
        }
    }

    @Override
    public void onFinished(boolean success, float costError) {
        if (null != callback) {
            callback.onFinished(success, costError);
        }
    }

    @Override
    public void onAction(int action) {
        MotionCallback callback = this.callback;
        // Readiness is read once before forwarding, so the remapping and the later endAction call
        // agree even if the callback changes the primary's state.
        boolean isMainReady = primaryDetector.isReady();
        if (isMainReady) {
            // 主动作则不做变化
        } else {
            // 副动作进行择换
            switch (action) {
                // Each mapped code is the original times 64 (2 to 128, 4 to 256, 8 to 512, 16 to
                // 1024, 32 to 2048), which keeps secondary-phase codes apart from primary ones;
                // other codes pass through unchanged.
                case 2:
                    action = 128;
                    break;
                case 4:
                    action = 256;
                    break;
                case 8:
                    action = 512;
                    break;
                case 16:
                    action = 1024;
                    break;
                case 32:
                    action = 2048;
                    break;
                default:
                    break;
            }
        }
        if (null != callback) {
            callback.onAction(action);
        }
        if (null == secondaryDetector || null == primaryDetector) {
            return;
        }
        // Once the primary is ready, each action it reports also ends any secondary detection
        // still running.
        if (isMainReady) {
            secondaryDetector.endAction();
        }
    }

    @Override
    public void onStateChanged(int stateCode, int actionType) {
        if (null != callback) {
            callback.onStateChanged(stateCode, actionType);
        }
    }

    @Override
    public void onEvent(int status) {
        if (null != callback) {
            callback.onEvent(status);
        }
    }

    @Override
    public void onMessage(int type, String res) {
        if (null != callback) {
            callback.onMessage(type, res);
        }
    }

    @Override
    public void onDetail(int type, String text, String message, String detail) {
        if (null != this.callback) {
            this.callback.onDetail(type, text, message, detail);
        }
    }

    @Override
    public void onSystemReady(int stage, boolean ready) {
        // Only stage 1 is handled: readiness ends the secondary detection, and loss of readiness
        // restarts it when the primary is still mid-detection.
        if (stage == 1) {
            if (ready) {
                // 主检测器就绪时结束副检测器的检测
                if (null != secondaryDetector) {
                    secondaryDetector.endAction();
                }
            } else if ((null != primaryDetector && primaryDetector.isActive()) && null != secondaryDetector) {
                secondaryDetector.beginAction();
            }
        }
    }
}
