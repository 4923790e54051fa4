package com.baidu.navisdk.framework.interfaces.voice;

import com.baidu.navisdk.module.voice.VoiceSwitchData;

/**
 * Given to the VoiceManager by the program that hosts the voice pages: it applies a voice to the
 * speech output. onVoiceDataSwitch reports its outcome through
 * VoiceManager.handleVoiceDataSwitchResult.
 */
public interface VoiceSwitchListener {
    boolean isCanSwitchVoice();

    /**
     * Applies data to the speech output; the outcome also goes to
     * VoiceManager.handleVoiceDataSwitchResult.
     */
    boolean onVoiceDataSwitch(VoiceSwitchData data);

    boolean isGlobalVoiceExist();

    boolean onLoadCustom(VoiceSwitchData data);

    boolean onFreeCustom(VoiceSwitchData data);
}
