package com.baidu.navisdk.framework.interfaces.voice;

/** Told when a voice switch starts and how it ended. */
public interface VoiceEventListener {
    void onVoiceSwitching(String taskId);

    /**
     * Ends the switch that onVoiceSwitching announced for the same taskId.
     */
    void onVoiceSwitchResult(String taskId, boolean succeeded);
}
