package com.baidu.navisdk.ui.navivoice;

/** Values the voice manager and pages share. */
public final class VoiceConstants {
    /**
     * Only static values live here, so there are no instances. The mutable cloudDefaultTaskId is
     * shared by every page.
     */
    private VoiceConstants() {
    }

    /** The cloud-chosen default voice while it is being applied; "INVALID" when none is. */
    public static String cloudDefaultTaskId = "INVALID";

    /** Download events of ids with this prefix are not shown (besides "3-" and "20-"). */
    public static final String TASK_ID_PREFIX = "";

    /** Packs of this type stay off the square's list page. */
    public static final String EXCLUDED_VOICE_TYPE = "global";

    /** Packs of this name stay off the downloads page. */
    public static final String EXCLUDED_VOICE_NAME = "全局语音";
}
