/*
 * Manages navigation voice packs: it turns native download messages and network changes into calls
 * on a VoiceController, and switches the active voice by filling one shared VoiceSwitchData and
 * handing it to the VoiceSwitchListener. After a switch, handleVoiceDataSwitchResult reads that
 * same VoiceSwitchData to persist the personality type and task id, post events, show a toast and
 * start the next queued switch on the main thread. Switch requests refused while the listener
 * cannot switch wait in a FIFO queue, and pendingTaskId links loadVoiceInfo to a later task-info
 * result. A separate flow applies a cloud-chosen default voice, downloading it first when needed.
 */
package com.baidu.navisdk.ui.navivoice;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.base.MessageHandler;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.framework.interfaces.voice.VoiceEventListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareData;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceStatusListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceSwitchListener;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenter.MessageListener;
import com.baidu.navisdk.framework.message.bean.CustomVoiceMessageBean;
import com.baidu.navisdk.framework.message.bean.NetworkChangeBean;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.module.voice.VoiceSwitchData;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceAction;
import com.baidu.navisdk.ui.navivoice.control.VoiceController;
import com.baidu.navisdk.ui.navivoice.control.VoiceDataCenter;
import com.baidu.navisdk.ui.navivoice.control.VoiceNewTagChecker;
import com.baidu.navisdk.ui.navivoice.model.DownloadEvent;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadEvent;
import com.baidu.navisdk.ui.routeguide.control.GuideDialogBuilder;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl;
import com.baidu.navisdk.ui.util.DrawableUtils;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.voice.model.VoiceDataStatus;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;
import com.baidu.navisdk.ui.voice.model.VoiceZipUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.FileUtils;
import com.baidu.navisdk.util.common.NetworkUtil;
import com.baidu.navisdk.util.common.StorageUtils;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.core.StatisticCore;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.baidu.navisdk.util.worker.MainThreadTask;
import com.baidu.navisdk.util.worker.TaskOptions;
import com.baidu.navisdk.util.worker.TaskScheduler;
import com.baidu.navisdk.util.worker.WorkerTask;
import com.baidu.navisdk.util.worker.loop.LoopHandler;
import com.baidu.navisdk.vi.MessageRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Most query and download methods only delegate to voiceController; switching, cloud default
 * handling and sharing are done here.
 */
public final class VoiceManager implements VoiceAction {
    //等待加载语音信息的voice id
    private String pendingTaskId;

    /**
     * One instance is reused by every switch, so each branch overwrites only the fields it needs.
     * The type 0 branches clear taskId, path and customPath, but no branch shown here clears
     * textPath or speechPath.
     */
    private VoiceSwitchData switchData = new VoiceSwitchData();

    private VoiceController voiceController;

    /**
     * While null, switchVoice returns false without switching or queuing, and hasGlobalVoice
     * reports false.
     */
    private VoiceSwitchListener switchListener = null;
    private VoiceShareListener shareListener = null;

    /**
     * Filled only through addVoiceEventListener, so it never holds null or the same listener
     * twice. Listeners are notified in the order they were added.
     */
    private List<VoiceEventListener> voiceEventListeners = new ArrayList<>();

    /**
     * Source tag that sendVoiceStatistic passes to recordStatistic.
     */
    private String defaultEnter = "navi";

    /**
     * Ids refused while the listener could not switch, oldest first. It may hold null, which
     * stands for the normal voice.
     */
    private Queue<String> waitingSwitchIds = new LinkedList<>();

    public void setVoiceSwitchListener(VoiceSwitchListener listener) {
        switchListener = listener;
    }

    public void setVoiceShareListener(VoiceShareListener listener) {
        shareListener = listener;
    }

    @Override
    public List<String> getWaitingTaskIds() {
        return voiceController.getWaitingTaskIds();
    }

    @Override
    public void resetPendingTask() {
        // With no pending id, the next task-info message goes to voiceController.onTaskInfoResult
        // instead of being used for sharing.
        pendingTaskId = null;
    }

    /**
     * Receives the observed native messages on its own loop. The current task id is read once per
     * message, before the switch, and is the id that notifyStatus reports.
     */
    private MessageHandler messageHandler = new LoopHandler("VoiceDownloadManager") {
        @Override
        public void onMessage(Message message) {
            String currentId = voiceController.getCurrentTaskId();
            switch (message.what) {
                case 0x1043:
                    // arg2 carries the downloaded size for this message type.
                    int downSize = message.arg2;
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage update downloadsize = " + downSize);
                    voiceController.onDownloadSizeUpdate(downSize);
                    break;
                case 0x1044:
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage failed ");
                    // Failure is first reported to the controller, then status 3 is sent for the
                    // current task, as in the md5 error case below.
                    voiceController.onDownloadFail(263);
                    voiceController.notifyStatus(3, -1, -1, currentId);
                    break;
                case 0x1045:
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage finish ");
                    voiceController.onDownloadFinish();
                    voiceController.notifyStatus(4, -1, -1, currentId);
                    break;
                case 0x1046:
                    int downTotalSize = message.arg2;
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage start totalSize = " + downTotalSize);
                    // A negative total fails at once without asking storage; otherwise only a
                    // checkSpace status of 0 lets the download start. For example, a total of -1
                    // gives onDownloadFail(259).
                    if (!isEnoughStorage(downTotalSize)) {
                        voiceController.onDownloadFail(259);
                    } else {
                        voiceController.onDownloadStart(downTotalSize);
                    }
                    break;
                case 0x1047:
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage md5error ");
                    voiceController.onMd5Error(18);
                    voiceController.notifyStatus(3, -1, -1, currentId);
                    break;
                case 0x1051:
                    // Only logged; this message changes no state.
                    LogUtil.e("voice_page-BNVoiceManager", "Voice BuildTTS arg1 = " + message.arg1);
                    break;
                case 0x1057://更新新语音task到sdk
                    LogUtil.e("voice_page-BNVoiceManager", "Voice NewTaskInfo arg1 = " + message.arg1);
                    // arg1 of 0 counts as success and any other value as failure.
                    onNewTaskResult(message.arg1 == 0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void careAbout() {
            observe(0x1044);
            observe(0x1045);
            observe(0x1047);
            observe(0x1046);
            observe(0x1043);
            observe(0x1050);
            observe(0x1051);
            observe(0x1052);
            observe(0x1057);
        }
    };

    /**
     * Type 0 and type 1 events are each mapped to a controller code; type 1 also calls
     * handleWifiConnected. Events of any other type, or of any other class, are ignored.
     */
    private MessageListener networkListener = new MessageListener() {
        @Override
        public void onEvent(Object event) {
            if (event instanceof NetworkChangeBean) {
                NetworkChangeBean bean = (NetworkChangeBean) event;
                int type = bean.networkType;
                LogUtil.e("voice_page", "NetworkChangeEvent-> " + type);
                if (type == 0) {
                    voiceController.handleNetworkChange(261);
                } else if (type == 1) {
                    voiceController.handleNetworkChange(262);
                    voiceController.handleWifiConnected(262);
                }
            }
        }
    };


    /**
     * The controller is created before registration because both handlers dereference
     * voiceController as soon as a message arrives.
     */
    public VoiceManager() {
        voiceController = new VoiceController(this);
        MessageRegistry.registerMessageHandler(messageHandler);
        MessageCenter.getInstance().register(networkListener, NetworkChangeBean.class);
    }

    /**
     * Chooses between two flows. With a pending id from loadVoiceInfo, the result is used for
     * sharing and reported as a DownloadEvent. Without one, it goes to the controller's download
     * flow.
     */
    private void onNewTaskResult(boolean successful) {
        //用loadVoiceInfo加载语音
        if(!StringUtils.isEmpty(pendingTaskId)){
            boolean result = successful;
            if (successful) {
                // Even on success, the result becomes false when no VoiceInfo is found for the
                // pending id, so listeners of DownloadEvent see false and nothing is shared.
                VoiceInfo vi = VoiceDataCenter.getInstance().getVoiceInfo(pendingTaskId);
                if (vi != null) {
                    shareVoice(vi);
                } else {
                    result = false;
                }
            }
            MessageCenter.getInstance().post(new DownloadEvent(result));
            // Cleared on success and on failure, so one task-info result consumes the pending id.
            pendingTaskId = null;
        }else {//用downloadvoice下载任务
            voiceController.onTaskInfoResult(successful);
        }
    }

    //检查空闲空间
    private boolean isEnoughStorage(int size) {
        if (size < 0) {
            return false;
        }
        // checkSpace is called with the size and true; every status other than 0 counts as not
        // enough space.
        int status = StorageUtils.checkSpace(size, true);
        if (status == 0) {
            return true;
        }
        return false;
    }

    /**
     * 切换语音
     */
    @Override
    public boolean switchVoice(String taskId) {
        LogUtil.e("voice_page-BNVoiceManager", "switchVoice taskId = " + taskId);

        // Empty ids and "putonghua99" record no user operation here.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.equals(taskId, "putonghua99")) {
            UserOpStatistic.getInstance().addOp("5.2", taskId, null, null);
        }
        // Recorded before any check, so a refused or failing switch is still counted.
        sendVoiceStatistic("voice_usage");
        if (switchListener == null) {
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice fail listener is null");
            return false;
        }

        //增加可以切换判断 不能切，加入到待切换列表中并return
        if (!switchListener.isCanSwitchVoice()) {
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice fail can not switch, add to waitingList, return ");
            // A null taskId is queued here as well, so a later switch to the normal voice can
            // still be served from the queue. An id already waiting is not queued again.
            if (!waitingSwitchIds.contains(taskId)) {
                waitingSwitchIds.add(taskId);
            }
            return false;
        }

        //如果等待列表非空 优先切该列表中的语音 当前语音加入列表
        if (!waitingSwitchIds.isEmpty()) {
            String firstTaskId = waitingSwitchIds.poll();
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice mWaitingSwitchIdList is not empty,add to List and poll the first to switch, first taskId is " + firstTaskId);
            if (!TextUtils.equals(firstTaskId, taskId)) {
                waitingSwitchIds.add(taskId);
            }
            taskId = firstTaskId;
        }

        // Listeners hear of the switch before the path lookup, so they may get onVoiceSwitching
        // followed by a failed result.
        notifyVoiceSwitching(taskId);

        // A null or empty id or "putonghua99" falls through to the type 0 branch below, which
        // clears the switch data and selects the normal voice.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.equals(taskId, "putonghua99")) {
            // The path is looked up with the flag true. When it is empty,
            // handleVoiceDataSwitchResult(false) reports the failure to listeners and advances the
            // queue.
            String voicePath = VoiceDataCenter.getInstance().getVoicePath(taskId, true);
            switchData.path = voicePath;
            switchData.taskId = taskId;
            if (StringUtils.isEmpty(voicePath)) {
                handleVoiceDataSwitchResult(false);
                return false;
            }
            // "9999" always gets type 1, whatever its path.
            if ("9999".equals(taskId)) {
                LogUtil.e("voice_page-BNVoiceManager", "switchVoice maidou ");
                switchData.type = 1;
                return switchListener.onVoiceDataSwitch(switchData);
            } else if (taskId.startsWith("2-") && !"2-204082".equals(taskId)) {
                switchData.customPath = VoiceDataCenter.getInstance().getVoicePath(taskId, false);
                if(TextUtils.isEmpty(switchData.customPath) && !"2-159740".equals(switchData.taskId)){
                    switchData.type = 3;
                }else{
                    // Example: with mixIds "2-1,2-22", the id "2-2" splits against ["2-1",
                    // "2-22"], finds no match and gets type 3. With mixIds null, every id in this
                    // branch gets type 3.
                    String mixIds = CloudConfig.getInstance().voiceConfig.mixIds;
                    // Only an id listed whole counts as mixed and gets type 4.
                    if (mixIds != null && Arrays.asList(mixIds.split(",")).contains(taskId)){
                        switchData.type = 4;
                    }else{
                        LogUtil.e("voice_page-BNVoiceManager","clound closed mixIds:" + mixIds);
                        switchData.type = 3;
                    }
                    if("2-159740".equals(switchData.taskId) && switchData.customPath == null){
                        // Only "2-159740" with no custom path gets this fixed path, after its type
                        // has already been chosen above.
                        switchData.customPath = "/ExampleMap/examplevoicedata/1-00001.dat.tmp";
                    }
                }
                return switchListener.onVoiceDataSwitch(switchData);
            } else if("2-204082".equals(taskId)) { //粤语特殊处理
                return switchYueChineseVoice(taskId, switchListener);
            } else {
                // Every other non-empty id, other than "putonghua99", gets type 2.
                switchData.type = 2;
                return switchListener.onVoiceDataSwitch(switchData);
            }
        }

        LogUtil.e("voice_page-BNVoiceManager", "switchVoice normal");
        // Clearing these fields means handleVoiceDataSwitchResult later sees a null taskId, stores
        // personality 0 and sends "0" to BNRouteGuider.
        switchData.taskId = null;
        switchData.type = 0;
        switchData.path = null;
        switchData.customPath = null;
        return switchListener.onVoiceDataSwitch(switchData);
    }

    /**
     * Iterates by index in registration order, passing the id after any queue substitution.
     */
    private void notifyVoiceSwitching(String taskId) {
        if (!voiceEventListeners.isEmpty()) {
            for (int i = 0; i < voiceEventListeners.size(); i++) {
                VoiceEventListener listener = voiceEventListeners.get(i);
                listener.onVoiceSwitching(taskId);
            }
        }
    }

    /**
     * Called from handleVoiceDataSwitchResult with the id read from switchData, before any
     * settings are written.
     */
    private void notifySwitchResult(String taskId, boolean succeeded) {
        if (!voiceEventListeners.isEmpty()) {
            for (int i = 0; i < voiceEventListeners.size(); i++) {
                VoiceEventListener listener = voiceEventListeners.get(i);
                listener.onVoiceSwitchResult(taskId, succeeded);
            }
        }
    }

    /**
     * Needs the pack unpacked beside the voice file, in a "tts_cant" directory. A missing directory
     * is reported through handleVoiceDataSwitchResult, so listeners get a result and the waiting
     * queue advances; a missing voice path is reported by switchVoice before this is called.
     */
    private boolean switchYueChineseVoice(String taskId, VoiceSwitchListener switchListener) {
        LogUtil.e("voice_page-BNVoiceManager", "switchYueChineseVoice taskId = " + taskId);

        // When reached from switchVoice, this records a second "5.2" operation for the same id,
        // because switchVoice already recorded one.
        UserOpStatistic.getInstance().addOp("5.2", taskId, null, null);
        // A null id selects the normal voice exactly as switchVoice's fallback does.
        if (null == taskId) {
            LogUtil.e("voice_page-BNVoiceManager", "switchYueChineseVoice normal");
            switchData.taskId = null;
            switchData.type = 0;
            switchData.path = null;
            switchData.customPath = null;

            return switchListener.onVoiceDataSwitch(switchData);
        }else {
            String voicePath = VoiceDataCenter.getInstance().getVoicePath(taskId, true);
            // Returns false without calling handleVoiceDataSwitchResult, so no listener gets a
            // result and the queue does not advance from here.
            if(StringUtils.isEmpty(voicePath)) {
                return false;
            }
            // Takes the directory that holds the voice file: "/a/b/v.dat" gives "/a/b". The
            // unpacked pack must sit in "tts_cant" under it.
            int lastSepIndex = voicePath.lastIndexOf("/");
            String path = voicePath.substring(0, lastSepIndex);
            File ttsFile = new File(path);
            if (!ttsFile.exists()) {
                handleVoiceDataSwitchResult(false);
                return false;
            }

            File tts_cant = new File(ttsFile, "tts_cant");
            if(!tts_cant.exists()) {
                handleVoiceDataSwitchResult(false);
                return false;
            }
            String textPath = "";
            String speechPath = "";
            File[] files = tts_cant.listFiles();
            // A file whose name contains "text" sets textPath; otherwise a name containing
            // "speech" sets speechPath. A later match overwrites an earlier one, and a path that
            // is never matched stays "".
            for(int i = 0; i < files.length; i++) {
                File f = files[i];
                if(null == f || !f.exists()) {
                    continue;
                }

                String name = f.getName();
                if(name.contains("text")) {
                    textPath = f.getAbsolutePath();
                } else if (name.contains("speech")) {
                    speechPath = f.getAbsolutePath();
                }
            }

            // path, textPath, speechPath and taskId are written before type 5, so
            // handleVoiceDataSwitchResult later stores personality 5 with this id.
            switchData.path = voicePath;
            switchData.textPath = textPath;
            switchData.speechPath = speechPath;
            switchData.taskId = taskId;
            switchData.type = 5;

            return switchListener.onVoiceDataSwitch(switchData);
        }
    }

    @Override
    public boolean switchVoiceNavi(String taskId) {
        // Starts a download through the controller with source "navi"; it does not call
        // switchVoice directly.
        return switchVoiceWithEnter(taskId, "navi");
    }

    @Override
    public boolean switchVoiceWithEnter(String taskId, String from) {
        // The statistic is recorded before the download is attempted, whether or not the download
        // starts.
        recordStatistic("voice_download", from);
        return voiceController.downloadVoice(taskId);
    }

    @Override
    public boolean deleteVoice(String taskId) {
        return voiceController.deleteVoice(taskId);
    }

    @Override
    public void pauseVoiceDownload(String taskId) {
        voiceController.pauseDownload(taskId);
    }

    /**
     * Fans native download events out as VoiceDownloadEvent posts. When event 4 arrives for an
     * ordinary id, it also switches to the voice that was just downloaded.
     */
    public void handleVoiceDownEvent(String taskId, int curEvent, int arg1) {
        LogUtil.e("voice_page-BNVoiceManager", "handleVoiceDownEvent-> taskId: " + taskId + ", status: " + curEvent + ", progress: " + arg1);

        // 过滤掉这些前缀的语音触发的事件
        if (taskId != null && (taskId.startsWith("3-") || taskId.startsWith("20-")
                || !TextUtils.isEmpty(VoiceConstants.TASK_ID_PREFIX) && taskId.startsWith(VoiceConstants.TASK_ID_PREFIX))) {
            return;
        }

        if (taskId != null) {
            // Event 4 has three paths. For the cloud default id, the marker is reset and only the
            // event is posted. For "2-204082", an unzip runs in the background and the switch
            // happens only after it. For any other id, event 4 is posted, then switchVoice runs,
            // then event 16 is posted.
            if (curEvent == 4) {
                if (taskId.equals(VoiceConstants.cloudDefaultTaskId)) {
                    VoiceConstants.cloudDefaultTaskId = "INVALID";
                    MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId, curEvent, arg1));
                } else if("2-204082".equals(taskId)) {
                    //粤语语音特殊处理
                    handleYueChineseVoice(taskId, curEvent, arg1);
                    MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId, 4, arg1));
                    MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId, 16, arg1));
                } else {
                    MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId, 4, arg1));
                    switchVoice(taskId);
                    MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId, 16, arg1));
                }
            } else {
                // Event 2 for the cloud default id also resets the marker; every event other than
                // 4 is posted unchanged.
                if (curEvent == 2 && taskId.equals(VoiceConstants.cloudDefaultTaskId)) {
                    VoiceConstants.cloudDefaultTaskId = "INVALID";
                }
                MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId, curEvent, arg1));
            }
        }
    }

    /**
     * 处理粤语语音下载完成
     * @param taskId
     * @param curEvent
     * @param arg1
     */
    private void handleYueChineseVoice(final String taskId, int curEvent, int arg1) {
        LogUtil.e("voice_page-BNVoiceManager", "handleYueChineseVoice taskId = " + taskId + ", curEvent = " + curEvent + ", arg1 = " + arg1);
        // The unzip runs on a worker task. Its Boolean result goes to callback, which posts a main
        // thread task so that the toast or the switch happens on the UI thread.
        TaskScheduler.getInstance().submitCallbackTask(new WorkerTask("handleYueChineseVoice", null) {
            @Override
            protected Object execute() {
                return unzipYueChineseVoice();
            }

            protected Boolean unzipYueChineseVoice(){
                boolean result = false;
                if("2-204082".equals(taskId)) {
                    String path = VoiceDataCenter.getInstance().getVoicePath(taskId, true);
                    // When the unzip fails and the path is non-empty, the whole directory holding
                    // the pack file is deleted, file included. A delete error is only logged.
                    result = VoiceZipUtil.unzip(path);
                    LogUtil.e("BNWorkerCenter", "YueChineseTTs.unzip -> " + result + ", path = " + path);

                    if (!result && !StringUtils.isEmpty(path)) {
                        File f = new File(path);
                        File parentDir = f.getParentFile();
                        if (f.exists() && parentDir.exists()) {
                            try {
                                FileUtils.deleteDirectory(parentDir.getAbsolutePath());
                            } catch (IOException e) {
                                LogUtil.e("BNWorkerCenter", "FileUtils.delp -> " + e.toString());
                            }
                        }
                    }
                }
                return result;
            }

            @Override
            public void callback(Object o) {
                onUnzipResult((Boolean)o);
            }

            public void onUnzipResult(final Boolean result){
                TaskScheduler.getInstance().submitMainThreadTask(new MainThreadTask("handleYueChineseVoice-callback",result) {
                    @Override
                    protected Object execute() {
                        return showUnzipToast();
                    }

                    protected String showUnzipToast() {
                        // On failure a toast is shown, but only when a context exists. On success
                        // switchVoice runs, and for this id it ends in switchYueChineseVoice with
                        // type 5.
                        if(!result) {
                            if(null != AppContext.getInstance().getContext()) {
                                TipTool.onCreateToastDialog(AppContext.getInstance().getContext(), "粤语包解压失败");
                            }
                        } else {
                            switchVoice(taskId);
                        }

                        return null;
                    }
                }, new TaskOptions(100, 0));
            }

        }, new TaskOptions(100, 0));
    }

    /**
     * Takes the id and type from the shared switchData, so it must run after switchVoice has
     * filled them and before another switch overwrites them. Listeners are told first. On success,
     * the personality setting is set to the same number as the type; types 2 to 5 also store the
     * task id.
     */
    public void handleVoiceDataSwitchResult(final boolean result) {
            final String taskId = switchData.taskId;
        notifySwitchResult(taskId, result);
            if (result) {
                LogUtil.e("voice_page-BNVoiceManager", "handleVoiceDataSwitchResult type:" + switchData.type + " taskId = " + taskId);

                // 设置私人语音标记、语音包类型、语音id
                switch (switchData.type) {
                    case 0:
                        BNSettingManager.setVoicePersonality(0);
                        break;
                    case 1:
                        BNSettingManager.setVoicePersonality(1);
                        // 脉豆语音，需要设置为对应的taskid
                        BNSettingManager.setVoiceTaskId("9999");
                        break;
                    case 2:
                        BNSettingManager.setVoicePersonality(2);
                        BNSettingManager.setVoiceTaskId(taskId);
                        break;
                    case 3:
                        BNSettingManager.setVoicePersonality(3);
                        BNSettingManager.setVoiceTaskId(taskId);
                        break;
                    case 4:
                        BNSettingManager.setVoicePersonality(4);
                        BNSettingManager.setVoiceTaskId(taskId);
                        break;
                    case 5:
                        BNSettingManager.setVoicePersonality(5);
                        BNSettingManager.setVoiceTaskId(taskId);
                        break;
                }

                if (4 == switchData.type) {
                    // Type 4 passes the extra true flag. A null id, which is type 0, is sent as
                    // "0".
                    BNRouteGuider.getInstance().setSpecVoiceTaskId(taskId == null ? "0" : taskId, true);
                } else {
                    BNRouteGuider.getInstance().setSpecVoiceTaskId(taskId == null ? "0" : taskId);
                }
            }

            // 切换的是云控默认语音时，不弹toast
            final boolean cloudDefault = (taskId == null && VoiceConstants.cloudDefaultTaskId == null) ||
                    (!StringUtils.isEmpty(taskId) && taskId.equals(VoiceConstants.cloudDefaultTaskId));
            if (cloudDefault) {
                LogUtil.e("voice_page-BNVoiceManager", "handleVoiceDataSwitchResult-> 云端控制替换默认语音，切换之后不需要有提示！");
                VoiceConstants.cloudDefaultTaskId = "INVALID";
            }

            // Runs on the main thread: it posts event 6 on success or 7 on failure, then shows the
            // toast and speaks it, and finally starts the next queued switch.
            TaskScheduler.getInstance().submitMainThreadTask(new MainThreadTask("handleVoiceDataSwitchResult-" + getClass().getSimpleName(), null) {

                @Override
                protected Object execute() {
                    return showSwitchResult();
                }

                protected String showSwitchResult() {
                    MessageCenter.getInstance().post(new VoiceDownloadEvent(taskId,
                            result ? 6 : 7, -1));

                    // info is null when the id is non-null and has no named VoiceInfo; that null
                    // is still passed to the toast and to TTS.
                    String info = buildSwitchToast(result, taskId);
                    if (result) {
                        // Only a successful switch clears this setting and notifies the framework.
                        BNSettingManager.setAutoSwitchJinShaTTS(false);
                        if (!cloudDefault) {
                            TipTool.onCreateToastDialog(AppContext.getInstance().getContext(), info);
                        }

                        FrameworkHelper.onVoiceSwitched();

                        // Current TTS output is stopped before the confirmation text is spoken.
                        TTSPlayerControl.stopVoiceTTSOutput();
                        TTSPlayerControl.playXDTTSText(info, 1);
                        LogUtil.e("voice_page-BNVoiceManager", "通知更多设置页刷新语音名称: BNEventCenter - post handleSwitchVoiceData() , CustomVoiceMessageBean");
                        MessageCenter.getInstance().post(new CustomVoiceMessageBean(0));
                    } else if (!cloudDefault) {
                        TipTool.onCreateToastDialog(AppContext.getInstance().getContext(), info);
                    }
                    // 一个切换完成了通知下一个
                    LogUtil.e("BNWorkerCenter", "execute()");
                    // peek, not poll. The id stays queued, and switchVoice removes it when it
                    // polls the head. If the listener still refuses the switch, the id stays
                    // queued once.
                    if (!waitingSwitchIds.isEmpty()) {
                        String taskId = waitingSwitchIds.peek();
                        switchVoice(taskId);
                    }
                    return null;
                }

            }, new TaskOptions(100, 0));
    }

    /**
     * Reverses the writes in handleVoiceDataSwitchResult: personality 0 gives null and personality
     * 1 gives "9999". Any other personality returns the stored task id.
     */
    public String getCurrentVoiceTaskId() {
        int voicetype = BNSettingManager.getVoicePersonality();
        if (voicetype == 0) {
            return null;
        } else if (voicetype == 1) {
            return "9999";
        }

        return BNSettingManager.getVoiceTaskId();
    }

    /**
     * Example: a successful switch with a null id gives "默认语音包，设置成功". A non-null id builds its
     * text from the VoiceInfo name, or returns null when there is no name.
     */
    private String buildSwitchToast(boolean ret, String taskId) {
        String info = null;
        String toast = "，设置成功";
        if (!ret) {
            toast = "，设置失败";
        }

        if (null == taskId) {
            info = "默认语音包" + toast;
        } else {
            VoiceInfo vi = VoiceDataCenter.getInstance().getVoiceInfo(taskId);
            if (null != vi && !StringUtils.isEmpty(vi.name)) {
                info = vi.name + toast;
            }
        }
        return info;
    }

    /**
     * "putonghua99" always reports status 4 and progress 100. While a download runs, progress is
     * downloaded / total * 100, truncated: 512 of 2048 gives 25. A total of 0 leaves progress at
     * the bean default.
     */
    @Override
    public VoiceDownloadBean getDownloadProgress(String taskId) {
        VoiceDownloadBean bean = new VoiceDownloadBean();
        if(TextUtils.equals(taskId, "putonghua99")) {
            bean.setProgress(100);
            bean.setStatus(4);
            return bean;
        }
        VoiceDataStatus status = voiceController.getVoiceStatus(taskId);
        int curEvent = voiceController.getCurrentEvent(taskId);
        if (status.status == VoiceDataStatus.VOICE_DATA_DOWN_DOWNING) {
            int totalSize = (int) status.unTotalSize;
            int downloadedSize = (int) status.unDwonloadSize;
            if (totalSize != 0) {
                bean.setProgress((int) (downloadedSize * 1.0 / totalSize * 100));
            }
            // Current event 1 maps to status 1; any other event during download maps to status 2.
            if (curEvent == 1) {
                bean.setStatus(1);
            } else {
                bean.setStatus(2);
            }
        } else if (status.status == VoiceDataStatus.VOICE_DATA_DOWN_END) {
            bean.setStatus(4);
            bean.setProgress(100);
        }
        return bean;
    }

    @Override
    public List<String> getVoiceIdList() {
        return voiceController.getVoiceIdList();
    }

    @Override
    public List<VoiceDataBean> getVoiceItems() {
        return voiceController.getVoiceItems();
    }

    @Override
    public boolean isVoiceDownloaded(String taskId) {
        VoiceDataStatus status = new VoiceDataStatus();
        // Both the native call and an end status are required; a true return with any other status
        // counts as not downloaded.
        boolean available = JNIVoicePersonalityControl.sInstance.isTaskDowned(taskId, status);
        return available && status.status == VoiceDataStatus.VOICE_DATA_DOWN_END;
    }

    @Override
    public VoiceDataBean getNormalVoiceItem() {
        VoiceDataBean bean = new VoiceDataBean();
        bean.setName(JarUtils.getResources().getString(R.string.nsdk_string_voice_normal));
        bean.setTaskId("putonghua99");
        bean.getAudition().setUrl("http://media.example/base/online/20181212145303/F7.mp3");
        bean.setSampleText("示例地图持续为您导航");
        bean.setSize(22544384);
        bean.getDownloadBean().setStatus(4);
        bean.getDownloadBean().setProgress(100);
        return bean;
    }
    @Override
    public void setAutoUpdate(boolean autoUpdate){
        // The setting is saved before the native layer is told to update.
        BNSettingManager.setIsVoiceAutoUpdate(autoUpdate);
        JNIVoicePersonalityControl.sInstance.triggerUpdateVoiceData(autoUpdate);
    }

    public ArrayList<VoiceInfo> getVoiceInfoList() {
        return voiceController.getVoiceInfoList();
    }

    @Override
    public VoiceInfo loadVoiceInfo(String taskId) {
        VoiceInfo vi = VoiceDataCenter.getInstance().loadVoiceInfo(taskId);
        if (vi != null) {
            shareVoice(vi);
            pendingTaskId = null;
        } else {
            pendingTaskId = taskId;
        }
        return vi;
    }

    /**
     * The share statistic is recorded even when nothing is shared. onShare runs only when both the
     * share list and the listener are non-null.
     */
    private void shareVoice(VoiceInfo voiceInfo) {
        sendVoiceStatistic("voice_share");
        ArrayList<VoiceShareData> shareList = VoiceDataCenter.getInstance().getShareData(voiceInfo);
        if (shareList != null && shareListener != null) {
            shareListener.onShare(shareList);
        }
    }

    @Override
    public void addVoiceStatusListener(VoiceStatusListener statusListener) {
        voiceController.addVoiceStatusListener(statusListener);
    }

    @Override
    public void removeVoiceStatusListener(VoiceStatusListener statusListener) {
        voiceController.removeVoiceStatusListener(statusListener);
    }

    @Override
    public void addVoiceEventListener(VoiceEventListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // event.
        if (listener != null && !voiceEventListeners.contains(listener)) {
            voiceEventListeners.add(listener);
        }
    }

    @Override
    public void removeVoiceEventListener(VoiceEventListener listener) {
        voiceEventListeners.remove(listener);
    }

    public void refreshVoiceGuide() {
        RouteGuideControl.getInstance().onVoiceChanged();
    }

    /**
     * 应用云端控制的默认语音
     */
    public void applyCloudDefaultVoice(String taskId) {
        if (null == taskId) {
            taskId = "";
        }

        String currentTaskId = getCurrentVoiceTaskId();
        if (!StringUtils.isEmpty(currentTaskId)) {
            // 当前已使用非默认语音，不应用云控语音包
            return;
        }

        // 1）如果云控id修改，语音包切换标记、云控修改通知提示标记置为false
        // 2）如果云控没有修改，且用户没有手动更改过语音包，则该语音切换
        if (!taskId.equals(BNSettingManager.getCloudDefaultTTSTaskId())) {
            BNSettingManager.setCloudDefaultTTSSwitched(false);
            BNSettingManager.setCloudDefaultTTSSwitchNotificationShow(false);
            BNSettingManager.setCloudDefaultTTSTaskId(taskId);
        }

        if (!BNSettingManager.isCloudDefaultTTSSwitched()) {
            // 记录云控默认语音id，下载完成后据此处理
            VoiceConstants.cloudDefaultTaskId = StringUtils.isEmpty(taskId) ? null : taskId;

            // 判断改taskId对应的语音包是否存在
            boolean isTaskIdAvailable = StringUtils.isEmpty(taskId) || isVoiceDownloaded(taskId);
            if (!isTaskIdAvailable) {
                // 判断是否有全局语音
                if (!hasGlobalVoice()) {
                    return;
                }
                // 有网情况下，走自动下载流程
                if (NetworkUtil.isNetworkConnected(AppContext.getInstance().getContext())) {
                    // Only starts the download. Event 4 for this id later resets the marker and
                    // posts the event, without switching here.
                    voiceController.downloadVoice(taskId);
                }
            } else {
                // This is the listener's immediate return value, not the result later reported
                // through handleVoiceDataSwitchResult.
                boolean switchResult = switchVoice(taskId);
                if (switchResult) {
                    UserOpStatistic.getInstance().addOp("3.12.1.8");
                    BNSettingManager.setCloudDefaultTTSSwitched(true);
                }
            }
        }
    }

    // 全局语音是否存在
    private boolean hasGlobalVoice() {
        // False whenever no switch listener is set.
        if (switchListener != null) {
            return switchListener.isGlobalVoiceExist();
        }
        return false;
    }

    /**
     * 显示云控默认语音变更提示
     */
    public void showCloudVoiceGuide() {
        // 提示显示的内容
        String taskId = getCurrentVoiceTaskId();
        String tipStr = null;
        if (null != taskId) {
            VoiceInfo vi = VoiceDataCenter.getInstance().getVoiceInfo(taskId);
            if (null != vi && !StringUtils.isEmpty(vi.name)) {
                tipStr = vi.name + "设置成功";
            }
        }
        if (null == tipStr) {
            return;
        }

        final String finalTipStr = tipStr;
        // Runs on the main thread after a 5000 ms delay. The notification flag is set only when
        // the dialog reports that it was shown.
        TaskScheduler.getInstance().submitMainThreadTaskDelay(new MainThreadTask(getClass().getSimpleName(), null) {

            @Override
            protected Object execute() {
                return showGuide();
            }

            protected String showGuide() {
                LogUtil.e("voice_page", "showSwitchCloudVoiceGuide()->");
                boolean result = GuideDialogBuilder.getInstance().setType(113)
                        .setPriority(100)
                        .setIcon(DrawableUtils.getDrawable(R.drawable.nsdk_asr_normal))
                        .setTitle(finalTipStr)
                        .show();
                if (result) {
                    BNSettingManager.setCloudDefaultTTSSwitchNotificationShow(true);
                } else {
                    LogUtil.e("voice_page", "showSwitchCloudVoiceGuide()->result = false!");
                }
                return null;
            }

        }, new TaskOptions(100, 0), 5000);
    }

    /**
     * Reapplies a stored "2-" voice without a full switch. An id listed in mixIds is loaded
     * through onLoadCustom as personality 4; other "2-" ids go through onFreeCustom as personality
     * 3. The settings change only when the listener returns true.
     */
    public void loadCustomVoice() {
        String curId = getCurrentVoiceTaskId();
        if (!TextUtils.isEmpty(curId)) {
            if (null != curId && curId.startsWith("2-")) {
                VoiceSwitchListener switchListener = this.switchListener;
                String mixIds = CloudConfig.getInstance().voiceConfig.mixIds;
                if (mixIds != null && Arrays.asList(mixIds.split(",")).contains(curId)){
                    switchData.taskId = curId;
                    switchData.customPath = VoiceDataCenter.getInstance().getVoicePath(curId, false);

                    // As in switchVoice, "2-159740" without a custom path falls back to the fixed
                    // path. Any other id with a null custom path is not loaded.
                    if(null == switchData.customPath && "2-159740".equals(switchData.taskId)){
                        switchData.customPath = "/ExampleMap/examplevoicedata/1-00001.dat.tmp";
                    }
                    if(null != switchData.customPath && switchListener != null && switchListener.onLoadCustom(switchData)) {
                        BNSettingManager.setVoicePersonality(4);
                        BNRouteGuider.getInstance().setSpecVoiceTaskId(curId == null ? "0" : curId, true);
                    }
                } else {
                    // This branch does not set switchData.taskId, so the listener sees whatever id
                    // the last switch left there.
                    switchData.customPath = VoiceDataCenter.getInstance().getVoicePath(curId, false);
                    if (switchListener != null && switchListener.onFreeCustom(switchData)) {
                        BNSettingManager.setVoicePersonality(3);
                    }
                }

            }
        }
    }

    @Override
    public void sendVoiceStatistic(String key) {
        recordStatistic(key, defaultEnter);
    }

    @Override
    public void recordStatistic(String key, String from) {
        StatisticCore.getInstance().record(key, from);
    }

    /**
     * Sets the new-voice tags on both buttons and records the operation only when a new voice
     * exists; it never clears them.
     */
    public boolean checkNewVoice() {
        boolean newVoiceExisted = VoiceNewTagChecker.hasNewVoice(VoiceNewTagChecker.getData());
        if (newVoiceExisted) {
            UserOpStatistic.getInstance().addOp("3.12.1.7", "1", null, null);
            BNSettingManager.setVoiceBtnNeedNewTag(true);
            BNSettingManager.setMoreBtnNeedNewTag(true);
        }
        return newVoiceExisted;
    }

}
