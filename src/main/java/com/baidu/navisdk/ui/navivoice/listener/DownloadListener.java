package com.baidu.navisdk.ui.navivoice.listener;

/**
 * Actions on a pack row. The row's button calls on*Download/onUseVoice and the action dialog
 * click*; the square presenter implements the click* names and the downloads presenter the onTask*
 * names, so each name hands on to the one its implementer overrides.
 */
public interface DownloadListener {
    default void onStartDownload(String taskId) {
        clickDownload(taskId);
    }

    default void onPauseDownload(String taskId) {
        clickPause(taskId);
    }

    default void onResumeDownload(String taskId) {
        clickResume(taskId);
    }

    default void onUseVoice(String taskId) {
        clickSwitchVoice(taskId);
    }

    default void clickDownload(String taskId) {
    }

    /**
     * Pause, switch and share fall through to onTask* names; download, resume and delete stop at
     * click* and do nothing unless overridden.
     */
    default void clickPause(String taskId) {
        onTaskPause(taskId);
    }

    default void clickResume(String taskId) {
    }

    default void clickSwitchVoice(String taskId) {
        onTaskUse(taskId);
    }

    default void clickDel(String taskId) {
    }

    default void clickShared(String taskId) {
        onTaskShare(taskId);
    }

    default void onTaskMessage(String taskId) {
    }

    default void onTaskPause(String taskId) {
    }

    default void onTaskError(String taskId) {
    }

    default void onTaskUse(String taskId) {
    }

    default void onTaskUseSuccess(String taskId) {
    }

    default void onTaskShare(String taskId) {
    }
}
