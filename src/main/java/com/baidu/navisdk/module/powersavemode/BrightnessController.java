/*
 * Lowers screen brightness in steps by battery level while power saving is on, and puts back the
 * saved system setting otherwise. Callers snapshot the system brightness and mode with
 * saveSystemSettings. Each state change (battery, power-save switch, suspend, resume, touch)
 * updates a flag and calls applyBrightness. applyBrightness computes a target with
 * computeBrightnessLevel and writes it through BrightnessUtils only when it differs from
 * appliedBrightness. A value of -1 means no controlled brightness. shouldRestoreBrightness lets
 * callers detect outside changes, and setDayMode takes effect on the next applyBrightness.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.SystemClock;
import android.provider.Settings;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.util.common.BrightnessUtils;

/**
 * 亮度控制
 */
public class BrightnessController {
    // 系统亮度值
    private int systemBrightness = 0;

    // 系统亮度模式
    private int systemBrightnessMode = 0;

    // 电量(0-100)
    private int batteryLevel = 100;

    // 已应用亮度值
    private int appliedBrightness = -1;

    // 已应用亮度模式
    private int appliedMode = -1;

    // 应用前亮度
    private int previousBrightness = -1;

    // 已应用充电状态
    private boolean charging = true;

    // 省电开关，关闭状态下还原系统亮度
    private boolean enabled = false;

    // 是否挂起亮度控制
    private boolean suspended = false;

    // 触摸状态
    private boolean touching = false;

    // 修改亮度的时间点
    private long lastChangeTime = 0;

    // 当前是否为白天模式
    private boolean isDay = true;

    /**
     * 获取当前亮度
     *
     * @return 当前亮度
     */
    public int getCurrentBrightness() {
        // appliedBrightness is -1 before anything is applied and after a restore, so the saved
        // system value is reported then.
        if (appliedBrightness == -1) {
            return systemBrightness;
        } else {
            return appliedBrightness;
        }
    }

    /**
     * 获取应用后的模式
     *
     * @return 应用后的模式
     */
    public int getAppliedMode() {
        return appliedMode;
    }

    /**
     * 获取应用前的亮度
     *
     * @return 应用前的亮度
     */
    public int getPreviousBrightness() {
        if (previousBrightness == -1) {
            return systemBrightness;
        } else {
            return previousBrightness;
        }
    }


    /**
     * 电量变化后调用
     *
     * @param level    电量
     * @param isCharge 是否充电
     */
    public boolean onBatteryChanged(int level, boolean isCharge) {
        // A negative level is ignored and the last known level is kept, but the charging flag is
        // always updated.
        if (level >= 0) {
            this.batteryLevel = level;
        }
        charging = isCharge;
        return applyBrightness();
    }


    /**
     * 设置日夜模式
     *
     * @param isDay 是否为白天
     */
    public void setDayMode(boolean isDay) {
        this.isDay = isDay;
    }

    /**
     * 该函数用于根据电量情况返回目标亮度值
     *
     * @param batteryLevel 电量
     * @param charging     是否充电
     * @return 目标亮度值，-1 表示不控制亮度
     */
    private int computeBrightnessLevel(int batteryLevel, boolean charging) {

        // 挂起时不控制亮度
        if (suspended) {
            return -1;
        }

        // 有触摸时不控制亮度，恢复系统亮度
        if (touching) {
            return -1;
        }

        // 省电开关控制(开关状态下才监控电量变化并改变亮度)
        if (!enabled) {
            return -1;
        }

        // Worked cases: 15% gives critical whether or not charging. 45% unplugged gives low. 45%
        // charging gives -1. 70% unplugged gives medium. Above 80% always gives -1, meaning no
        // control.
        int brightnessLevel = -1;
        boolean isDay = this.isDay;
        if (batteryLevel <= 20) {
            brightnessLevel = isDay ? PowerSaveConfig.Brightness.Day.critical : PowerSaveConfig.Brightness.Night.critical;
        } else if (batteryLevel <= 50 && !charging) {
            brightnessLevel = isDay ? PowerSaveConfig.Brightness.Day.low : PowerSaveConfig.Brightness.Night.low;
        } else if (batteryLevel <= 80 && !charging) {
            brightnessLevel = isDay ? PowerSaveConfig.Brightness.Day.medium : PowerSaveConfig.Brightness.Night.medium;
        }
        return brightnessLevel;
    }

    /**
     * 保存系统设置
     */
    public void saveSystemSettings() {
        systemBrightness = BrightnessUtils.getBrightness(AppContext.getInstance().getContext());
        systemBrightnessMode = BrightnessUtils.getBrightnessMode(AppContext.getInstance().getContext());
        // In automatic mode the saved brightness is forced to 0xFF, the top of the 0 to 255
        // setting range. This makes the target-above-system check in applyBrightness compare
        // against 255.
        if (systemBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            systemBrightness = 0xFF;
        }
    }


    /**
     * 切换省电开关
     *
     * @param turnOn 是否打开
     */
    public boolean setPowerSaveEnabled(boolean turnOn) {
        enabled = turnOn;
        return applyBrightness();
    }


    /**
     * 挂起控制，需要时还原亮度到系统设置
     *
     * @param recoverySysValue 是否还原系统亮度
     */
    public boolean suspend(boolean recoverySysValue) {
        // suspended is set even when nothing is restored now, so the next applyBrightness from any
        // event computes -1 and restores the system value.
        suspended = true;
        if (!recoverySysValue) {
            return false;
        }

        return applyBrightness();
    }


    /**
     * 恢复省电功能
     */
    public boolean resume() {
        suspended = false;

        return applyBrightness();
    }


    /**
     * 触摸事件变化
     *
     * @param hasTouch 是否有触摸
     * @return 是否修改了亮度
     */
    public boolean onTouchChanged(boolean hasTouch) {
        touching = hasTouch;
        return applyBrightness();
    }

    /**
     * 应用亮度修改
     * 取得当前系统亮度值，如果与之前不同则变动系统亮度值，返回true
     *
     * @return 是否修改系统亮度值
     */
    private boolean applyBrightness() {
        int brightness = computeBrightnessLevel(batteryLevel, charging);
        // 系统亮度被外部修改时，同步已应用亮度值
        if (brightness != -1 && brightness == appliedBrightness) {
            int currentSystemBrightness = BrightnessUtils.getBrightness(AppContext.getInstance().getContext());
            if (currentSystemBrightness != appliedBrightness) {
                appliedBrightness = currentSystemBrightness;
            }
        }

        if (brightness != appliedBrightness) {
            if (brightness == -1) {
                // 还原应用前亮度
                if (systemBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    BrightnessUtils.setBrightness(AppContext.getInstance().getContext(), isDay ? 0xB2 : 0x80);
                } else {
                    BrightnessUtils.setBrightness(AppContext.getInstance().getContext(), systemBrightness);
                }
                BrightnessUtils.setBrightnessMode(AppContext.getInstance().getContext(), systemBrightnessMode);
                appliedMode = systemBrightnessMode;
            } else {
                // 系统亮度值低于目标亮度值，不应用亮度
                if (brightness > systemBrightness && appliedBrightness == -1) {
                    return false;
                }

                // 修改亮度
                BrightnessUtils.setBrightnessMode(AppContext.getInstance().getContext(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                BrightnessUtils.setBrightness(AppContext.getInstance().getContext(), brightness);
                appliedMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            }

            // previousBrightness is -1 after the first application, so getPreviousBrightness then
            // falls back to systemBrightness.
            previousBrightness = appliedBrightness;
            appliedBrightness = brightness;
            lastChangeTime = SystemClock.elapsedRealtime();

            return true;
        }
        return false;
    }

    /**
     * 检查系统亮度模式和亮度是否被外部修改
     *
     * @return 是否需要还原亮度
     */
    public boolean shouldRestoreBrightness() {
        int mode = BrightnessUtils.getBrightnessMode(AppContext.getInstance().getContext());
        // appliedMode is at least 0 only after applyBrightness has written a change.
        if (appliedMode >= 0 && mode != appliedMode) {
            // 模式改变，需要还原亮度
            return true;
        } else if (SystemClock.elapsedRealtime() - lastChangeTime < 1000) {
            // 修改亮度后1s内不检查
            return false;
        } else {
            // 检查亮度
            if (mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                int brightness = BrightnessUtils.getBrightness(AppContext.getInstance().getContext());
                if (appliedBrightness != -1 && brightness != appliedBrightness) {
                    return true;
                }
                if (appliedBrightness != -1 && brightness == appliedBrightness) {
                    return false;
                }
            }
            // The result is true when the system mode is automatic or when nothing has been
            // applied. Example in manual mode with 60 applied: reading 60 returns false, and
            // reading 80 returns true.
            return true;
        }

    }
}
