/*
 * Reads and writes the system-wide screen brightness and its mode through Settings.System. The
 * getters return 0 when a setting is absent.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.provider.Settings;

/** The screen brightness (0-255) and its mode (1 automatic, 0 manual) in the system settings. */
public class BrightnessUtils {

    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    /**
     * Writing system settings needs the WRITE_SETTINGS permission; without it, putInt throws a
     * SecurityException.
     */
    public static void setBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public static void setBrightnessMode(Context context, int mode) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }
}
