/*
 * Glide bitmap transformation that rounds corners using a radius fixed in pixels when the object
 * is constructed.
 */
package com.baidu.navisdk.util.navimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds an image's corners by a radius in dp. */
public class RoundCornerTransform extends BitmapTransformation {
    private final int radiusPx;

    public RoundCornerTransform(Context context, int radiusDp) {
        // dp is converted with the device density and rounded, so 4 dp at density 2.75 gives 11
        // px.
        radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key includes the pixel radius, so cached results made with different
        // radii are kept apart.
        messageDigest.update(("RoundCornerTransform" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode depend only on the pixel radius, which Glide uses to match requests
        // and cache entries; two transforms built from different dp values that round to the same
        // pixels compare equal.
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return 31 * RoundCornerTransform.class.hashCode() + radiusPx;
    }
}
