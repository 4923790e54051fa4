package com.baidu.navisdk.module.longdistance;

import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.datastruct.MeteorInfo;

/**
 * Weather rules for route hazards. A weather text (e.g. "小雨", "大雪", "冻雨", "大雾") has a type:
 * 0 other, 1 rain, 2 snow, 3 ice (freezing rain, hail), 4 fog, 5 haze or dust. Every type but 0
 * is a hazard and makes a road hazard of its own: wet, snowy or icy road, or low visibility.
 */
public class MeteorInfoUtils {

    /** Checked in this order, so "冻雨" is ice and "雨夹雪" is snow. */
    private static final int[] TYPE_ORDER = {3, 2, 1, 4, 5};
    /**
     * Indexed by type. Type 0 has no words, so it is only the fallback.
     */
    private static final String[][] KEYWORDS = {{}, {"雨"}, {"雪"}, {"冻雨", "冰雹"}, {"雾"}, {"霾", "沙", "尘"}};
    /**
     * Rain, snow and ice give only a pavement line; fog and haze give only a visibility line.
     */
    private static final String[] PAVEMENT = {null, "路面湿滑", "路面积雪", "路面结冰", null, null};
    private static final String[] VISIBILITY = {null, null, null, null, "能见度低", "能见度低"};
    /**
     * Fog and haze share one icon.
     */
    private static final int[] ICONS = {R.drawable.nsdk_moda_weather_other, R.drawable.nsdk_moda_weather_rain,
            R.drawable.nsdk_moda_weather_snow, R.drawable.nsdk_moda_weather_ice, R.drawable.nsdk_moda_weather_fog,
            R.drawable.nsdk_moda_weather_fog};

    public static int getWeatherType(String weather) {
        if (TextUtils.isEmpty(weather)) {
            return 0;
        }
        for (int type : TYPE_ORDER) {
            for (String word : KEYWORDS[type]) {
                if (weather.contains(word)) {
                    return type;
                }
            }
        }
        return 0;
    }

    public static boolean isWeatherHazard(String weather) {
        return getWeatherType(weather) != 0;
    }

    public static int getDefaultIconId(int weatherType) {
        // A type outside 0 to 5 falls back to the "other" icon.
        return weatherType >= 0 && weatherType < ICONS.length ? ICONS[weatherType] : ICONS[0];
    }

    /** The road hazard the weather makes, or null when it makes none. */
    public static MeteorInfo.PavementInfo findPavement(String weather) {
        int type = getWeatherType(weather);
        if (type == 0) {
            return null;
        }
        MeteorInfo.PavementInfo info = new MeteorInfo.PavementInfo();
        info.roadEventType = type;
        // Ice is severity 2, every other hazard 1.
        info.severityType = type == 3 ? 2 : 1;
        info.description = PAVEMENT[type];
        info.visDescription = VISIBILITY[type];
        return info;
    }

    /**
     * True when a road hazard text names a weather-made hazard (wet, snowy or icy road, low
     * visibility) that the city's weather does not make; other texts (an accident) never mismatch.
     */
    public static boolean isPavementMismatch(String weather, String description, String visDescription) {
        MeteorInfo.PavementInfo made = findPavement(weather);
        // Type 0 is skipped. With "小雨", the pavement line "路面湿滑" matches, "路面结冰" mismatches, and
        // with no weather any such line mismatches.
        for (int type = 1; type < PAVEMENT.length; type++) {
            if (names(description, PAVEMENT[type]) && (made == null || !TextUtils.equals(made.description, PAVEMENT[type]))) {
                return true;
            }
            if (names(visDescription, VISIBILITY[type]) && (made == null || !TextUtils.equals(made.visDescription, VISIBILITY[type]))) {
                return true;
            }
        }
        return false;
    }

    private static boolean names(String text, String hazard) {
        // A null text or a null hazard line never matches.
        return hazard != null && text != null && text.contains(hazard);
    }

    /** Whether a bubble can show it: it has a place on the map and its shown fields. */
    public static boolean isValid(MeteorInfo info) {
        // Checks point, not mcPoint; a copy from MeteorInfo.copy always has weather and roadInfo,
        // so point decides.
        return info != null && info.cityInfo != null && info.cityInfo.point != null
                && info.weather != null && info.roadInfo != null;
    }
}
