package com.baidu.navisdk.ui.navivoice.control;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareData;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;

import java.util.ArrayList;
import java.util.Locale;

/** The voice engine's data as the pages read it: pack info, files, share data, voice in use. */
public class VoiceDataCenter {
    private static final VoiceDataCenter INSTANCE = new VoiceDataCenter();

    public static VoiceDataCenter getInstance() {
        return INSTANCE;
    }

    public VoiceInfo getVoiceInfo(String taskId) {
        VoiceInfo info = new VoiceInfo();
        // The engine fills the fresh VoiceInfo and reports whether it knew the task; false gives
        // null, never the half-filled object.
        return JNIVoicePersonalityControl.sInstance.getVoiceInfo(taskId, info) ? info : null;
    }

    /** The info if the engine has it; otherwise null, and the engine loads it (0x1057 follows). */
    public VoiceInfo loadVoiceInfo(String taskId) {
        VoiceInfo info = getVoiceInfo(taskId);
        if (info == null) {
            JNIVoicePersonalityControl.sInstance.loadTaskInfo(taskId);
        }
        return info;
    }

    public String getVoicePath(String taskId, boolean mainPack) {
        return JNIVoicePersonalityControl.sInstance.getVoicePath(taskId, mainPack);
    }

    public ArrayList<VoiceShareData> getShareData(VoiceInfo info) {
        ArrayList<VoiceShareData> list = new ArrayList<>();
        VoiceShareData data = new VoiceShareData();
        data.title = info.name;
        data.description = info.desc;
        data.url = info.shareUrl;
        data.imageUrl = info.imageUrl;
        list.add(data);
        return list;
    }

    /** The voice in use; null for the normal voice. */
    public String getUsingTaskId() {
        // Setting 0 is the normal voice, so null; 1 always maps to the fixed id "9999"; any other
        // value reads the stored task id.
        int personality = BNSettingManager.getVoicePersonality();
        if (personality == 0) {
            return null;
        }
        return personality == 1 ? "9999" : BNSettingManager.getVoiceTaskId();
    }

    public String getUsedTaskId() {
        return getUsingTaskId();
    }

    public String formatSize(int bytes) {
        // Locale.US keeps a dot as decimal separator on every device. Example: 5767168 bytes /
        // 1048576 = 5.5, giving "5.5M".
        return String.format(Locale.US, "%.1fM", bytes / 1048576f);
    }
}
