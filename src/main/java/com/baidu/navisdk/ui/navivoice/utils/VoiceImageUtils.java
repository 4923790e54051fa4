/*
 * Wraps a bitmap in a RoundedBitmapDrawable with corners rounded by a pixel radius, created with
 * the SDK's resources.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.baidu.navisdk.util.jar.JarUtils;

/** Round-cornered drawables for pack icons. */
public final class VoiceImageUtils {
    private VoiceImageUtils() {
    }

    public static Drawable createRoundedDrawable(Bitmap bitmap, int radiusPx) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(JarUtils.getResources(), bitmap);
        // radiusPx is applied as is, with no dp conversion.
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /**
     * Returns the same drawable as createRoundedDrawable.
     */
    public static Drawable createRoundDrawable(Bitmap bitmap, int radiusPx) {
        return createRoundedDrawable(bitmap, radiusPx);
    }
}
