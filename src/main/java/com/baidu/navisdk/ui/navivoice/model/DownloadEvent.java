package com.baidu.navisdk.ui.navivoice.model;

/** Posted when the voice info asked for sharing has been loaded, or failed to load. */
public class DownloadEvent {
    /**
     * False when loading failed; the info is absent then.
     */
    public final boolean success;

    public DownloadEvent(boolean success) {
        this.success = success;
    }
}
