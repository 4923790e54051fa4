package com.baidu.navisdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.navisdk.util.common.LogUtil;
import com.bumptech.glide.Glide;

/**
 * The navigation parts' side of the host: the host's route preference and location sharing
 * (handed in through the setters), its car settings (none here) and the pages, notices and memory
 * release the parts ask of it.
 */
public class FrameworkHelper {

    private static final String TAG = "FrameworkHelper";

    /** Page type that opens the "url" of its bundle. */
    private static final int PAGE_URL = 15;

    // 0 means the host has no route preference yet
    private static int preferValue = 0;
    /**
     * false until the host calls setLocationShareAvailable(true).
     */
    private static boolean locationShareAvailable = false;

    private FrameworkHelper() {
    }

    public static int getPreferValue() {
        return preferValue;
    }

    public static void setPreferValue(int value) {
        preferValue = value;
    }

    public static boolean isCarNumberSet() {
        return false;
    }

    public static boolean isCarPA() {
        return false;
    }

    public static boolean isChargingStationEnabled() {
        return false;
    }

    public static boolean isLocationShareAvailable() {
        return locationShareAvailable;
    }

    public static void setLocationShareAvailable(boolean available) {
        locationShareAvailable = available;
    }

    /**
     * Drops the images held in memory; the next display loads them again.
     */
    public static void releaseMemory() {
        LogUtil.e(TAG, "releaseMemory");
        Context context = AppContext.getInstance().getContext();
        // Glide's clearMemory must run on the main thread, so a call from any other thread, or
        // before init, only logs.
        if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Page 15 opens the bundle's "url" in a viewer; the host has no other pages here.
     */
    public static boolean openPage(int pageType, Bundle bundle) {
        LogUtil.e(TAG, "openPage type = " + pageType);
        Context context = AppContext.getInstance().getContext();
        String url = bundle == null ? null : bundle.getString("url");
        // Any other page type, no context or an empty url returns false without opening anything.
        if (pageType != PAGE_URL || context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context is the application context, and starting an activity from it without a new
        // task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.printException(TAG, e);
            return false;
        }
        return true;
    }

    public static void notifyVoiceSetting() {
        LogUtil.e(TAG, "notifyVoiceSetting");
    }

    public static void onVoiceSwitched() {
        LogUtil.e(TAG, "onVoiceSwitched");
    }
}
