package com.baidu.navisdk.ui.navivoice.abstraction;

/**
 * The downloads page as its presenter sees it (implemented by VoiceDownloadsFragment). The
 * presenter calls the defaults, which hand on to the page's own names.
 */
public interface VoiceDownloadView {
    void showTip(String tip);

    void showProgressDialog(String tip);

    void hideProgressDialog();

    void updateView();

    void updateItemAuditionStatus(int status, String url);

    String findAuditionUrl(String taskId);

    void confirmDelete(String taskId, int from);

    /**
     * Loading here is the progress dialog with its tip, not a page state.
     */
    default void showLoading(String tip) {
        showProgressDialog(tip);
    }

    default void dismissLoading() {
        hideProgressDialog();
    }

    default void refreshList() {
        updateView();
    }

    default void updateAuditionState(int status, String url) {
        updateItemAuditionStatus(status, url);
    }

    default void showToast(String tip) {
        showTip(tip);
    }

    /** The audition clip URL of a pack, from the square data. */
    default String getAuditionUrl(String taskId) {
        return findAuditionUrl(taskId);
    }

    /**
     * The whole list redraws for any change to a single item.
     */
    default void updateItemState(String taskId, int status) {
        updateView();
    }
}
