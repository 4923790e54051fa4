package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * Stand-in for the navigation engine's native calls (not here): it keeps the config tables it is
 * given, by type, and hands them out.
 */
public class JNINaviManager {

    public static JNINaviManager sInstance = new JNINaviManager();

    private final SparseArray<Bundle> configs = new SparseArray<>();

    /** Copies the config table of the type into out; false when it has none. */
    public synchronized boolean getConfigParamFromEngine(int type, Bundle out) {
        Bundle config = configs.get(type);
        if (config == null || out == null) {
            return false;
        }
        out.putAll(config);
        return true;
    }

    public synchronized void setConfigParam(int type, Bundle config) {
        configs.put(type, config == null ? null : new Bundle(config));
    }
}
