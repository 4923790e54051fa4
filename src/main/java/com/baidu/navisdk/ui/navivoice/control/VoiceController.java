/*
 * Keeps at most one running download in currentTaskId and queues further requests in waiting,
 * first in first out. downloadVoice either starts a task or queues it; engine callbacks for task
 * info, size, finish, failure and checksum error move the running task on, and finish frees the
 * slot and starts the next queued id. The last status posted per task is kept in events, and the
 * cause of each failure pause in pauseCauses, which handleWifiConnected reads to restart network
 * pauses. It also lists downloaded packs from the engine and passes engine status to registered
 * listeners.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.net.ConnectivityManager;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.interfaces.voice.VoiceStatusListener;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.navivoice.VoiceManager;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.voice.model.VoiceDataStatus;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;
import com.baidu.navisdk.util.common.NetworkUtil;
import com.baidu.navisdk.util.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Download state machine over the voice engine: one pack downloads at a time and the others wait
 * (status 8). Each change goes to VoiceManager.handleVoiceDownEvent as a status code: 5 start,
 * 1 progress (percent), 2 paused (cause: 259 no space, 261/262 network, 263 failed), 3 error,
 * 4 finished, 0 deleted, 9 task info not loaded.
 */
public class VoiceController {
    /**
     * Receives every status change, through post or directly.
     */
    private final VoiceManager manager;
    private final JNIVoicePersonalityControl engine = JNIVoicePersonalityControl.sInstance;
    /**
     * Ids waiting for the slot; startNext takes them from the head.
     */
    private final LinkedList<String> waiting = new LinkedList<>();
    /**
     * Last status code recorded per task, read by getCurrentEvent.
     */
    private final Map<String, Integer> events = new HashMap<>();
    /**
     * Failure cause per paused task; cleared when the task is asked for again or deleted.
     */
    private final Map<String, Integer> pauseCauses = new HashMap<>();
    private final List<VoiceStatusListener> statusListeners = new ArrayList<>();
    /**
     * Null means no download is running; only this one id may run at a time.
     */
    private String currentTaskId;
    private int totalSize;
    /**
     * Starts at -1 so that even a first update of 0 percent is posted.
     */
    private int lastPercent;

    public VoiceController(VoiceManager manager) {
        this.manager = manager;
    }

    public String getCurrentTaskId() {
        return currentTaskId;
    }

    public List<String> getWaitingTaskIds() {
        // A copy, so callers cannot change the queue.
        return new ArrayList<>(waiting);
    }

    public boolean downloadVoice(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            return false;
        }
        // A repeated request for a running or queued task succeeds without posting anything again.
        if (taskId.equals(currentTaskId) || waiting.contains(taskId)) {
            return true;
        }
        // A task asked for again no longer counts as network-paused, so handleWifiConnected will
        // not restart it a second time.
        pauseCauses.remove(taskId);
        if (currentTaskId != null) {
            // While busy, the id joins the tail of the queue and is posted as 8 (waiting) with arg
            // 0.
            waiting.add(taskId);
            post(taskId, 8, 0);
            return true;
        }
        currentTaskId = taskId;
        totalSize = 0;
        lastPercent = -1;
        // events records 1 (downloading), while the start is sent as 5 straight to the manager and
        // not through post, so events keeps 1.
        events.put(taskId, 1);
        // Start progress is taken from the bytes already on disk, e.g. 3 MB of 12 MB gives 25.
        manager.handleVoiceDownEvent(taskId, 5, percent(taskId));
        if (engine.getVoiceInfo(taskId, new VoiceInfo())) {
            onTaskInfoResult(true);
        } else {
            // With no info yet the engine loads it and later reports through onTaskInfoResult.
            engine.loadTaskInfo(taskId);
        }
        return true;
    }

    /** The engine has (or has not) resolved the running task's file. */
    public void onTaskInfoResult(boolean ok) {
        // The callback carries no id, so the running task is taken from currentTaskId.
        String taskId = currentTaskId;
        if (taskId == null) {
            return;
        }
        // On success the slot stays taken until a finish, failure or checksum error callback.
        if (ok && engine.startDownload(taskId)) {
            return;
        }
        // Failure posts 9, frees the slot and lets the next waiting task start.
        finish(taskId, 9, 0);
    }

    public void onDownloadStart(int total) {
        totalSize = total;
    }

    public void onDownloadSizeUpdate(int size) {
        // Updates before onDownloadStart, or with a total of 0, are dropped, which avoids dividing
        // by zero.
        if (currentTaskId == null || totalSize <= 0) {
            return;
        }
        // Long arithmetic: 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25; an
        // int product would overflow once size passes about 21 MB.
        int percent = (int) (size * 100L / totalSize);
        // Many size updates within one percent give a single post.
        if (percent != lastPercent) {
            lastPercent = percent;
            post(currentTaskId, 1, percent);
        }
    }

    public void onDownloadFinish() {
        if (currentTaskId != null) {
            finish(currentTaskId, 4, 100);
        }
    }

    public void onDownloadFail(int cause) {
        if (currentTaskId != null) {
            String taskId = currentTaskId;
            engine.pauseDownload(taskId);
            // The cause is stored before finish so handleWifiConnected can later resume network
            // pauses.
            pauseCauses.put(taskId, cause);
            finish(taskId, 2, cause);
        }
    }

    public void onMd5Error(int code) {
        if (currentTaskId != null) {
            // No pause cause is stored, so a checksum error is never resumed on wifi.
            finish(currentTaskId, 3, code);
        }
    }

    public void pauseDownload(String taskId) {
        if (taskId == null) {
            return;
        }
        // A running task is paused in the engine and frees the slot; a queued task is only
        // dequeued and posted as 2; any other id posts nothing. Neither path records a pause
        // cause.
        if (taskId.equals(currentTaskId)) {
            engine.pauseDownload(taskId);
            finish(taskId, 2, 0);
        } else if (waiting.remove(taskId)) {
            post(taskId, 2, 0);
        }
    }

    public boolean deleteVoice(String taskId) {
        if (taskId == null) {
            return false;
        }
        // The task is cleared from the queue and the slot before the engine removal, so startNext
        // below can use the freed slot.
        waiting.remove(taskId);
        if (taskId.equals(currentTaskId)) {
            currentTaskId = null;
        }
        boolean removed = engine.removeTask(taskId);
        // With its entry gone, getCurrentEvent returns 0 for the deleted task.
        events.remove(taskId);
        pauseCauses.remove(taskId);
        manager.handleVoiceDownEvent(taskId, 0, 0);
        startNext();
        return removed;
    }

    /** The network changed: off wifi the running download pauses for this cause. */
    public void handleNetworkChange(int cause) {
        // Acts only while a task runs and the device is not on wifi.
        if (currentTaskId != null && !NetworkUtil.isNetworkType(AppContext.getInstance().getContext(), ConnectivityManager.TYPE_WIFI)) {
            onDownloadFail(cause);
        }
    }

    /** On wifi, downloads paused for a network cause resume. */
    public void handleWifiConnected(int cause) {
        if (!NetworkUtil.isNetworkType(AppContext.getInstance().getContext(), ConnectivityManager.TYPE_WIFI)) {
            return;
        }
        // Iterates a copy because downloadVoice removes entries from pauseCauses; only causes 261
        // and 262 restart, while 259 and 263 stay paused.
        for (Map.Entry<String, Integer> e : new HashMap<>(pauseCauses).entrySet()) {
            if (e.getValue() == 261 || e.getValue() == 262) {
                downloadVoice(e.getKey());
            }
        }
    }

    public void notifyStatus(int status, int arg1, int arg2, String taskId) {
        // A copy lets a listener add or remove listeners during the callback.
        for (VoiceStatusListener listener : new ArrayList<>(statusListeners)) {
            listener.onVoiceStatus(taskId, status, arg1, arg2);
        }
    }

    public VoiceDataStatus getVoiceStatus(String taskId) {
        VoiceDataStatus status = new VoiceDataStatus();
        engine.isTaskDowned(taskId, status);
        return status;
    }

    public int getCurrentEvent(String taskId) {
        Integer event = events.get(taskId);
        // A task never posted reads as 0.
        return event == null ? 0 : event;
    }

    public List<String> getVoiceIdList() {
        return engine.getDownloadedTaskIds();
    }

    public List<VoiceDataBean> getVoiceItems() {
        // Each pack the engine reports as downloaded becomes a bean marked 4 with progress 100;
        // ids whose info the engine cannot return are left out.
        List<VoiceDataBean> items = new ArrayList<>();
        for (VoiceInfo info : getVoiceInfoList()) {
            VoiceDataBean bean = new VoiceDataBean();
            bean.setTaskId(info.taskId);
            bean.setName(info.name);
            bean.setDesc(info.desc);
            bean.setIconUrl(info.imageUrl);
            bean.setSize(info.size);
            bean.getDownloadBean().setStatus(4);
            bean.getDownloadBean().setProgress(100);
            items.add(bean);
        }
        return items;
    }

    public ArrayList<VoiceInfo> getVoiceInfoList() {
        ArrayList<VoiceInfo> list = new ArrayList<>();
        for (String taskId : getVoiceIdList()) {
            VoiceInfo info = new VoiceInfo();
            if (engine.getVoiceInfo(taskId, info)) {
                list.add(info);
            }
        }
        return list;
    }

    public void addVoiceStatusListener(VoiceStatusListener listener) {
        // Null and an already registered listener are ignored.
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removeVoiceStatusListener(VoiceStatusListener listener) {
        statusListeners.remove(listener);
    }

    private int percent(String taskId) {
        VoiceDataStatus status = getVoiceStatus(taskId);
        // An unknown total gives 0.
        return status.unTotalSize > 0 ? (int) (status.unDwonloadSize * 100 / status.unTotalSize) : 0;
    }

    private void post(String taskId, int status, int arg) {
        // The status is recorded before the manager is told.
        events.put(taskId, status);
        manager.handleVoiceDownEvent(taskId, status, arg);
    }

    /** The running download ended with this status; the next waiting one starts. */
    private void finish(String taskId, int status, int arg) {
        // The slot is freed first so that startNext can start the next waiting task.
        currentTaskId = null;
        post(taskId, status, arg);
        startNext();
    }

    private void startNext() {
        if (currentTaskId == null && !waiting.isEmpty()) {
            // poll removes the head, and downloadVoice starts it because the slot is free.
            downloadVoice(waiting.poll());
        }
    }
}
