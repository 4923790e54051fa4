/*
 * Extends VoicePageAction with the voice manager's own operations and supplies the page-action
 * methods as defaults over them, so an implementer writes only the abstract members here. Several
 * defaults map to the same call: getNormalVoiceBean and getDefaultVoice both return
 * getNormalVoiceItem, and getShareInfo and getVoiceInfo both return loadVoiceInfo. getCurrentVoice
 * goes through getDownloadedVoices, which copies the item list into a new ArrayList.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import com.baidu.navisdk.framework.interfaces.voice.VoiceEventListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceStatusListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadBean;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice manager as the voice pages see it (implemented by VoiceManager). The pages call some
 * members under other names; those are the defaults below.
 */
public interface VoiceAction extends VoicePageAction {
    void resetPendingTask();

    boolean switchVoice(String taskId);

    VoiceDownloadBean getDownloadProgress(String taskId);

    List<String> getVoiceIdList();

    List<VoiceDataBean> getVoiceItems();

    boolean isVoiceDownloaded(String taskId);

    VoiceDataBean getNormalVoiceItem();

    void setAutoUpdate(boolean autoUpdate);

    VoiceInfo loadVoiceInfo(String taskId);

    void addVoiceStatusListener(VoiceStatusListener statusListener);

    void removeVoiceStatusListener(VoiceStatusListener statusListener);

    void addVoiceEventListener(VoiceEventListener listener);

    void removeVoiceEventListener(VoiceEventListener listener);

    void sendVoiceStatistic(String key);

    void recordStatistic(String key, String from);

    boolean switchVoiceNavi(String taskId);

    boolean switchVoiceWithEnter(String taskId, String from);

    boolean deleteVoice(String taskId);

    void pauseVoiceDownload(String taskId);

    default void recordAccess(String key) {
        sendVoiceStatistic(key);
    }

    default void recordEnterAccess(String key, String from) {
        recordStatistic(key, from);
    }

    default VoiceDataBean getNormalVoiceBean() {
        return getNormalVoiceItem();
    }

    default VoiceDataBean getDefaultVoice() {
        return getNormalVoiceItem();
    }

    /** The user confirmed a download off wifi. */
    default void handleItemConfirm(String taskId) {
        // Calls switchVoiceNavi, not startDownload, and passes no from value.
        switchVoiceNavi(taskId);
    }

    default void setAutoUpdateEnabled(boolean enabled) {
        setAutoUpdate(enabled);
    }

    default List<VoiceDataBean> getDownloadedVoices() {
        // Copies into a new list, so callers may change the result without touching the manager's
        // list; a null from getVoiceItems makes the ArrayList constructor throw
        // NullPointerException.
        return new ArrayList<>(getVoiceItems());
    }

    default void pauseDownload(String taskId) {
        pauseVoiceDownload(taskId);
    }

    default VoiceInfo getShareInfo(String taskId) {
        return loadVoiceInfo(taskId);
    }

    @Override
    default List<VoiceDataBean> getCurrentVoice() {
        return getDownloadedVoices();
    }

    @Override
    default VoiceDownloadBean getDownloadBean(String taskId) {
        return getDownloadProgress(taskId);
    }

    @Override
    default boolean isDownloaded(String taskId) {
        return isVoiceDownloaded(taskId);
    }

    @Override
    default boolean startDownload(String taskId, String from) {
        // Starting a download goes through switchVoiceWithEnter with the same id and from;
        // VoiceActionHelper passes "xd" as from.
        return switchVoiceWithEnter(taskId, from);
    }

    @Override
    default VoiceInfo getVoiceInfo(String taskId) {
        return loadVoiceInfo(taskId);
    }

    @Override
    default void release() {
        // Release only resets the pending task; listeners added earlier are not removed here.
        resetPendingTask();
    }
}
