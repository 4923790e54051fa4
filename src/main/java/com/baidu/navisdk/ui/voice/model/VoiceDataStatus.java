package com.baidu.navisdk.ui.voice.model;

/** A pack's download state as the voice engine fills it in. */
public class VoiceDataStatus {
    /**
     * Values of status below.
     */
    public static final int VOICE_DATA_DOWN_DOWNING = 1;
    public static final int VOICE_DATA_DOWN_END = 2;

    public int status;
    public long unTotalSize;
    public long unDwonloadSize;
}
