/*
 * Declares the square page's abstract operations, together with default methods that each call one
 * of them under another name and pass the arguments through unchanged. Implementers write only the
 * abstract methods, and callers can use either name. isSecondaryPage and isSimpleMode both return
 * isListPage, so the two always agree.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import com.baidu.navisdk.ui.navivoice.model.SquareBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;

import java.util.List;

/**
 * The square page as its presenter and adapter see it (implemented by VoiceSquareFragment). The
 * presenter calls the defaults, which hand on to the page's own names.
 */
public interface SquareView {
    void showLoading();

    void showData();

    void showError();

    void updateSquareView(SquareBean bean, List<VoiceDataBean> downloadBeanList);

    void showTip(String tip);

    void updateView();

    void updateItemDownloadProgress(String taskId, int status, int progress);

    void showProgressDialog(String tip);

    void hideProgressDialog();

    void updateItemAuditionStatus(int status, String url);

    boolean isListPage();

    void showItemDialog(String taskId);

    void confirmDelete(String taskId, int from);

    void showAutoUpdateDialog();

    default void showLoadingPage() {
        showLoading();
    }

    default void showContentPage() {
        showData();
    }

    default void showErrorPage() {
        showError();
    }

    default void showSquare(SquareBean bean, List<VoiceDataBean> downloadBeanList) {
        updateSquareView(bean, downloadBeanList);
    }

    default void showToast(String tip) {
        showTip(tip);
    }

    default void refresh() {
        updateView();
    }

    default void updateItem(String taskId, int status, int progress) {
        updateItemDownloadProgress(taskId, status, progress);
    }

    default void dismissProgressDialog() {
        hideProgressDialog();
    }

    /**
     * status and url pass straight to updateItemAuditionStatus without any check.
     */
    default void setAuditionState(int status, String url) {
        updateItemAuditionStatus(status, url);
    }

    default boolean isSecondaryPage() {
        return isListPage();
    }

    /** The list page shows the packs alone, without audition and divider. */
    default boolean isSimpleMode() {
        return isListPage();
    }

    /**
     * Hands on to showItemDialog, so the no-wifi prompt is whatever dialog the page shows for an
     * item.
     */
    default void showNoWifiDialog(String taskId) {
        showItemDialog(taskId);
    }

    default void showDeleteDialog(String taskId, int from) {
        confirmDelete(taskId, from);
    }

    /**
     * After a switch that follows a download, the page shows its auto-update dialog.
     */
    default void onSwitchAfterDownload() {
        showAutoUpdateDialog();
    }
}
