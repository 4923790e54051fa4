/*
 * Adjusts the map frame rate from battery-level events, using limits fetched from the engine.
 * start() loads an FpsRangeTable once, then registers for BatteryLevelEvent through MessageCenter
 * and for message 4436 through MessageDispatcher. A battery event stores the level and applies the
 * matching fps. A 4436 message can reload the table and reapply the last level, toggle global map
 * animation, or both. stop() unregisters both listeners, sets the fps back to 0 and clears the
 * cached state, so the next start reloads the config.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.comapi.base.MessageHandler;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenter.MessageListener;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.framework.message.bean.BatteryLevelEvent;
import com.baidu.navisdk.jni.nativeif.JNINaviManager;
import com.baidu.navisdk.util.worker.loop.LoopHandler;
import com.baidu.navisdk.vi.MessageDispatcher;

/**
 * 省电模式调帧率控制器
 */
public class PowerSaveModeController {
    // 规则表
    private FpsRangeTable fpsConfig = null;

    private int currentFps = 0;
    /**
     * The level is -1 until the first battery event, and FpsRangeTable returns 0 for negative
     * levels.
     */
    private int currentLevel = -1;

    // 监听省电等级变化事件
    private MessageListener eventListener = new MessageListener() {
        @Override
        public void onEvent(Object event) {
            if (event instanceof BatteryLevelEvent) {
                BatteryLevelEvent powerEvent = (BatteryLevelEvent) event;
                currentLevel = powerEvent.level;
                applyFps(currentLevel);
            }
        }
    };

    // 下发限帧率配置
    private MessageHandler frameControlListener = new LoopHandler("BNLimitFrameControl") {
        @Override
        public void careAbout() {
            // Only message 4436 is observed by this handler.
            observe(4436);
        }

        @Override
        public void onMessage(Message msg) {
            if (msg.what == 4436) {
                // arg1 的第 1 位表示需要重新读取配置
                if ((msg.arg1 & 0x1) != 0) {
                    applyConfig(msg);
                }

                // arg1 的第 2 位表示需要控制动画的开关
                if ((msg.arg1 & 0x2) != 0) {
                    applyAnimationSwitch(msg);
                }
            }
        }
    };


    /**
     * 启动控制器
     */
    public void start() {
        attach();
    }


    /**
     * 挂载消息监听
     */
    private void attach() {
        // parse config table
        if (fpsConfig == null) {
            // The table is loaded only when none is held, that is on the first start or the first
            // start after stop().
            fpsConfig = new FpsRangeTable();

            Bundle bundle = new Bundle();
            JNINaviManager.sInstance.getConfigParamFromEngine(2, bundle);
            fpsConfig.parseConfig(bundle);
        }

        // 挂载事件监听
        MessageCenter.getInstance().registerListener(eventListener, BatteryLevelEvent.class);

        // 挂载配置监听
        MessageDispatcher.register(frameControlListener);
    }

    /**
     * 停止控制器，同时恢复帧率
     */
    public void stop() {
        // 取消事件监听
        ((MessageCenterImpl) MessageCenter.getInstance()).unregisterListener(eventListener);

        // 取消配置监听
        MessageDispatcher.unregister(frameControlListener);

        // 恢复帧率
        if (BNMapController.getInstance().getMapController() != null) {
            // An fps of 0 is passed to setMapFps to put the frame rate back.
            BNMapController.getInstance().getMapController().setMapFps(0);
        }

        currentFps = 0;
        currentLevel = -1;
        fpsConfig = null;
    }


    /**
     * 根据模式变化调节帧率
     *
     * @param level 省电等级
     */
    private void applyFps(int level) {
        if (fpsConfig == null) {
            return;
        }

        int fps = fpsConfig.getFpsForLevel(level);
        // currentFps is updated only when a map controller exists, so a rate that could not be set
        // is attempted again on the next event.
        if (currentFps != fps) {
            if (BNMapController.getInstance().getMapController() != null) {
                BNMapController.getInstance().getMapController().setMapFps(fps);
                currentFps = fps;
            }
        }
    }

    /**
     * 重新读取引擎的限帧配置
     */
    private void applyConfig(Message msg) {
        // After stop() fpsConfig is null, so a late 4436 message does nothing.
        if (fpsConfig != null) {
            Bundle bundle = new Bundle();
            JNINaviManager.sInstance.getConfigParamFromEngine(2, bundle);
            fpsConfig.parseConfig(bundle);

            // The last known level is applied again so new limits take effect without waiting for
            // another battery event; with no event yet it resolves to 0.
            applyFps(currentLevel);
        }
    }

    /**
     * 动画开关
     *
     * @param msg 消息
     */
    private void applyAnimationSwitch(Message msg) {
        // Any nonzero arg2 turns animation on.
        if (msg.arg2 == 0) {
            BNMapController.getInstance().setAnimationGlobalSwitch(false);
        } else {
            BNMapController.getInstance().setAnimationGlobalSwitch(true);
        }
    }
}
