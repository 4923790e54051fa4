package com.baidu.navisdk.ui.navivoice.model;

/**
 * Download state of a pack: status 0 idle, 1 downloading, 2 paused, 3 error, 4 downloaded, 5 start,
 * 6 in use, 7 switch failed, 8 waiting, 9 load fail, 16 switching; progress 0 to 100.
 */
public class VoiceDownloadBean {
    /**
     * These codes differ from DownloadProgressButton's state numbers; callers convert between
     * them.
     */
    private int status;
    private int progress;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Not range-checked here; the button clamps it to 0 to 100.
        this.progress = progress;
    }
}
