package com.baidu.navisdk.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.navisdk.framework.AppContext;

/**
 * Drawables, colours and strings of the app's resources. With night true they are taken as the
 * night style gives them (resources with the night qualifier, where there are any).
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    private static Resources resources(boolean night) {
        Context context = AppContext.getInstance().getContext();
        if (!night) {
            return context.getResources();
        }
        // A copy, so the app's own configuration is left as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Only the night bits of uiMode are replaced; the other mode bits, such as the UI type,
        // are kept.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        // A new configuration context on each call; night-qualified resources are chosen first
        // where they exist.
        return context.createConfigurationContext(config).getResources();
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable(resId, false);
    }

    public static Drawable getDrawable(int resId, boolean night) {
        return resources(night).getDrawable(resId, null);
    }

    public static int getColor(int resId) {
        return getColor(resId, false);
    }

    public static int getColor(int resId, boolean night) {
        return resources(night).getColor(resId, null);
    }

    public static String getString(int resId) {
        return resources(false).getString(resId);
    }
}
