package com.baidu.navisdk.module.asr;

/** Stand-in for the speech recognition manager: it keeps whether recognition is enabled. */
public final class AsrManager {
    private static final AsrManager INSTANCE = new AsrManager();
    private boolean asrEnabled = true;

    public static AsrManager getInstance() {
        return INSTANCE;
    }

    public void setAsrEnabled(boolean enabled) {
        asrEnabled = enabled;
    }

    public boolean isAsrEnabled() {
        return asrEnabled;
    }
}
