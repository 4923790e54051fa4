package com.baidu.navisdk.ui.voice.model;

/** What the voice engine knows of a pack's task. */
public class VoiceInfo {
    public String taskId;
    public String name;
    public String desc;
    public String imageUrl;
    public String shareUrl;
    /**
     * An int, so sizes above Integer.MAX_VALUE cannot be held.
     */
    public int size;
}
