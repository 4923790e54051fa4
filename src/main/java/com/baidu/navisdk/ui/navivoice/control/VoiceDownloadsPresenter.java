/*
 * Drives the downloaded-voices screen: it builds the list the view shows, passes item actions
 * (use, delete, share) to the voice action and the view, and plays audition clips. Audition
 * playback shares mediaPlayer and currentUrl: itemListener sets currentUrl and starts a
 * VoiceUrlLoader, and loadCallback plays the fetched file only if its url still matches
 * currentUrl. The player's finish listener, onStop and a state-6 switch event clear currentUrl.
 * The constructor registers messageListener for DownloadEvent, so onDestroy must run to unregister
 * it and release the player.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.VoiceConstants;
import com.baidu.navisdk.ui.navivoice.abstraction.ActionContextHolder;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceAction;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceDownloadView;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.model.DownloadEvent;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.utils.VoiceFileUtils;
import com.baidu.navisdk.ui.navivoice.utils.VoiceUrlLoader;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.voice.model.VoiceInfo;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.baidu.navisdk.widget.media.AudioPlayer;

import java.util.Iterator;
import java.util.List;

public class VoiceDownloadsPresenter extends ActionContextHolder {

    /**
     * Item actions from the list; the message, pause and error callbacks do nothing here.
     */
    public DownloadListener taskListener = new DownloadListener() {
        @Override
        public void onTaskMessage(String taskId) {
        }

        @Override
        public void onTaskPause(String taskId) {
        }

        @Override
        public void onTaskError(String taskId) {
        }

        // Shows a loading view before asking the action to switch; handleSwitchEvent or a
        // DownloadEvent later dismisses it.
        @Override
        public void onTaskUse(String taskId) {
            UserOpStatistic.getInstance().add("3.12.1.3", "2", "2", null);
            view.showLoading("切换中...");
            getAction().switchVoice(taskId);
        }

        @Override
        public void onTaskUseSuccess(String taskId) {
            view.updateItemState(taskId, 2);
        }

        @Override
        public void clickDel(String taskId) {
            // Only asks the view to confirm; no deletion happens in this presenter.
            view.confirmDelete(taskId, 2);
        }

        @Override
        public void onTaskShare(String taskId) {
            UserOpStatistic.getInstance().add("3.12.1.3", "2", "4", null);
            showShareInfo(taskId);
        }
    };

    public AuditionListener itemListener = new AuditionListener() {

        @Override
        public void onPlay(VoiceDataBean bean) {
            UserOpStatistic.getInstance().add("3.12.1.3", "2", "6", null);
            // The player is created on the first play. initMediaPlayer leaves it null when there
            // is no context, so the second check returns early.
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            if (mediaPlayer == null){
                return;
            }

            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                view.showToast(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
                return;
            }

            final String url = bean.getAudition().getUrl();
            // Tapping a different item while a clip is loaded stops the old clip first. Example: A
            // is playing and B is tapped, so the player stops, the resume branch is skipped,
            // currentUrl becomes B and B is loaded.
            if (StringUtils.isEmpty(currentUrl) == false) {
                if (url.equals(currentUrl) == false) {
                    mediaPlayer.stop();
                }
            }

            // If the item matches currentUrl, its clip was already fetched, so playback resumes
            // without a new load.
            if (StringUtils.isEmpty(currentUrl) == false && url.equals(currentUrl)) {
                view.updateAuditionState(2, currentUrl);
                mediaPlayer.resume();
                return;
            }

            if (StringUtils.isEmpty(url) == false) {
                // currentUrl is set before the load starts so that loadCallback can tell whether a
                // result belongs to the latest request.
                currentUrl = url;
                new VoiceUrlLoader().load(url, loadCallback);
            }
        }

        @Override
        public void onPause(VoiceDataBean voiceDataBean) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            // Audition state 3 is reported even when no player exists.
            view.updateAuditionState(3, currentUrl);
        }
    };

    public VoiceUrlLoader.LoadCallback loadCallback = new VoiceUrlLoader.LoadCallback() {

        // The view gets state 1 while the clip is being fetched.
        @Override
        public void onLoadStart(String url) {
            // 开始
            view.updateAuditionState(1, url);

        }

        // A result for an older url is dropped: if another item was tapped in the meantime,
        // currentUrl no longer equals url and nothing plays. Nothing plays either once onDestroy
        // has nulled the player.
        @Override
        public void onLoadSuccess(String url, String filePath) {
            //加载成功！
            if (mediaPlayer != null && url.equals(currentUrl)) {
                view.updateAuditionState(2, url);
                mediaPlayer.play(filePath);
            }
        }

        @Override
        public void onLoadFail(String url, String msg) {
            //加载失败了
            view.showToast(JarUtils.getResources().getString(R.string.nsdk_string_rg_voice_load_url_fail));
            // Clearing currentUrl makes the next tap on the same item load again instead of
            // calling resume on a player that never played it. A failed earlier load leaves a
            // newer selection and its state alone.
            if (url.equals(currentUrl)) {
                view.updateAuditionState(0, url);
                currentUrl = null;
            }
        }
    };
    /**
     * Any DownloadEvent ends the loading view. A failed one also refreshes the list and shows an
     * error dialog.
     */
    private MessageCenter.MessageListener messageListener = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object event) {
            if (event == null) {
                return;
            }
            if (event instanceof DownloadEvent) {
                DownloadEvent de = (DownloadEvent) event;
                view.dismissLoading();
                if (!de.success) {
                    showConfigError();
                }
            }
        }
    };
    /**
     * Created on the first audition and released in onDestroy.
     */
    private AudioPlayer mediaPlayer;
    /**
     * Url of the last requested audition clip, or null when nothing is loaded. Loader and player
     * callbacks compare against it to ignore stale results.
     */
    private String currentUrl;

    private VoiceDownloadView view;

    public VoiceDownloadsPresenter(Context context, VoiceDownloadView view,
                                   VoiceAction action) {
        super(context, action);
        this.view = view;
        // Registered only for DownloadEvent; onDestroy unregisters this same listener instance.
        MessageCenter.getInstance().register(messageListener, DownloadEvent.class, new Class[0]);
    }

    public void handleSwitchEvent(String taskId, int useState) {
        LogUtil.e("voice_page-VoiceDownloadsPresenter", "handleSwitchEvent : taskId = " + taskId + ", status = " + useState);
        // State 6 is the one getVoiceList gives to the voice in use. So a finished switch stops
        // any audition and clears its state before the list is redrawn.
        if (useState == 6) {
            resetPlayback();
        }

        if (view != null) {
            view.refreshList();
            view.dismissLoading();
        }
    }

    public void handleVoiceDownEvent(String taskId, int status, int progress) {
        // Statuses 4 and 0 only redraw the list, 16 shows the switching loading view, and any
        // other status is ignored.
        if (status == 4) {
            LogUtil.e("voice_page-VoiceDownloadsPresenter", "handleVoiceDownEventFinish : taskId = " + taskId + " progress = " + progress);
            if (view != null) {
                view.refreshList();
            }
        } else if (status == 0) {
            LogUtil.e("voice_page-VoiceDownloadsPresenter", "handleVoiceDownEventIdle :  taskid = " + taskId + "progress = " + progress);
            if (view != null) {
                view.refreshList();
            }
        } else if (status == 16) {
            if (view != null) {
                view.showLoading("切换中...");
            }
        }
    }

    public List<VoiceDataBean> getVoiceList() {
        List<VoiceDataBean> datas = getAction().getDownloadedVoices();

        if(datas!=null){
            // Removal goes through the iterator so the list can shrink while it is walked, without
            // a ConcurrentModificationException.
            Iterator<VoiceDataBean> it = datas.iterator();
            while (it.hasNext()) {
                VoiceDataBean data = it.next();
                if (data != null) {
                    // Drops any entry whose task id equals the new global voice id, and any entry
                    // with the excluded name.
                    if(TextUtils.equals(data.getTaskId(), BNSettingManager.getNewGlobalVoiceTaskId())
                            ||TextUtils.equals(data.getName(), VoiceConstants.EXCLUDED_VOICE_NAME)){
                        it.remove();
                    }
                }
            }
            // The default voice is inserted at index 0 after filtering, so the filter never
            // removes it.
            datas.add(0, getAction().getDefaultVoice());
        }
        // 当前已切换的语音ID
        String usingTaskId = VoiceDataCenter.getInstance().getUsingTaskId();
        if (usingTaskId == null) {
            // When no using id is known, the list treats putonghua99 as the voice in use.
            usingTaskId = "putonghua99";
        }
        if (datas != null){
            for (VoiceDataBean data : datas) {
                // Missing audition urls are filled in from the view for every voice except
                // putonghua99.
                if(!TextUtils.equals(data.getTaskId(), "putonghua99") && TextUtils.isEmpty(data.getAudition().getUrl())){
                    String auditionUrl = view.getAuditionUrl(data.getTaskId());
                    data.getAudition().setUrl(auditionUrl);
                }
                // Each entry matching the using id is marked status 6 at progress 100, whatever
                // its download state was.
                if (TextUtils.equals(usingTaskId, data.getTaskId())) {
                    data.getDownloadStatus().setStatus(6); // 当前使用中的语音
                    data.getDownloadStatus().setProgress(100);
                }
            }
        }
        // Null when the action returns null; the default voice is not added in that case.
        return datas;
    }

    private void initMediaPlayer() {
        if (getContext() != null) {
            mediaPlayer = new AudioPlayer(getContext(), false, true);
            mediaPlayer.setPlayFinishListener(new AudioPlayer.PlayFinishListener() {
                @Override
                public void onPlayFinish(String path) {
                    // Clears currentUrl only when the finished file belongs to it, so the end of
                    // an older clip does not drop a newer request. The audition state is reset
                    // either way.
                    if (currentUrl != null) {
                        if (VoiceFileUtils.isFileForUrl(currentUrl, path)) {
                            currentUrl = null;
                        }
                    }
                    view.updateAuditionState(0, null);
                }
            });
        }
    }

    public void onStart() {

    }

    /**
     * Leaving the screen stops the audition and clears currentUrl, so a later tap on the same item
     * loads the clip again instead of resuming.
     */
    public void onStop() {
        resetPlayback();
    }

    private void resetPlayback() {
        currentUrl = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        view.updateAuditionState(0, null);
    }

    /**
     * Releases the action, frees the player and unregisters the message listener. The player field
     * is set to null so that late load callbacks skip playback.
     */
    public void onDestroy() {
        getAction().release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(messageListener);
    }

    private void showConfigError() {
        view.refreshList();
        TipTool.onCreateToastDialog(getContext(), "获取配置信息失败");
    }

    private void showShareInfo(String taskId) {
        // A loading view appears only when no share info is returned; when share info exists,
        // nothing further happens here.
        VoiceInfo data = getAction().getShareInfo(taskId);
        if (data == null) {
            view.showLoading("正在获取分享信息...");
        }

    }

}
