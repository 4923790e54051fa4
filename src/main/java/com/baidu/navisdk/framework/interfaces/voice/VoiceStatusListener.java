package com.baidu.navisdk.framework.interfaces.voice;

/** Told when a pack's download ends: status 3 failed, 4 finished. */
public interface VoiceStatusListener {
    /**
     * Check status: 3 is a failed download, 4 a finished one.
     */
    void onVoiceStatus(String taskId, int status, int arg1, int arg2);
}
