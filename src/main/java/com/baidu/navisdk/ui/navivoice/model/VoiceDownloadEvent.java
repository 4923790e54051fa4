package com.baidu.navisdk.ui.navivoice.model;

/** Posted on the message center for each download or switch status change of a pack. */
public class VoiceDownloadEvent {
    public final String taskId;
    /**
     * Final; a status change posts a new event.
     */
    public final int status;
    public final int progress;

    public VoiceDownloadEvent(String taskId, int status, int progress) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }
}
