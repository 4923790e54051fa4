package com.baidu.navisdk.ui.navivoice.abstraction;

import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadBean;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;

import java.util.List;

/** What the square page asks of the voice manager; VoiceAction fills it in. */
public interface VoicePageAction {
    /** The downloaded packs, as a fresh list the page may change. */
    List<VoiceDataBean> getCurrentVoice();

    boolean switchVoice(String taskId);

    VoiceDownloadBean getDownloadBean(String taskId);

    /** Packs queued behind the running download. */
    List<String> getWaitingTaskIds();

    boolean isDownloaded(String taskId);

    /**
     * from names the source of the request; VoiceAction's default passes it on unchanged.
     */
    boolean startDownload(String taskId, String from);

    VoiceInfo getVoiceInfo(String taskId);

    /**
     * VoiceAction's default only resets the pending task.
     */
    void release();
}
