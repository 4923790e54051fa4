package com.baidu.navisdk.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.navisdk.framework.AppContext;

/**
 * Screen sizes, in pixels, of the app's display.
 */
public class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppContext.getInstance().getContext();
    }

    /**
     * The height the app may use: the display without the navigation bar.
     */
    public int getHeightPixels() {
        // Leaves out the system bars the display reserves, so it may be less than
        // getAbsoluteHeight.
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole height of the display, navigation bar included.
     */
    public int getAbsoluteHeight() {
        WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the whole display, system decorations included.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The navigation bar takes part of the display height.
     */
    public boolean isNavibarShown() {
        // Any difference between the two heights counts as a shown bar.
        return getAbsoluteHeight() > getHeightPixels();
    }

    public int dip2px(float dip) {
        // Rounds to nearest: 10 dip at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dip * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system's status bar height; the activity's resources when there is one.
     */
    public int getStatusBarHeight(Activity activity) {
        // A null activity falls back to the app context's resources.
        Resources res = activity != null ? activity.getResources() : context().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
