/*
 * Renders the voice pack page as a VoiceSquarePresenter's SquareView; pageType from the arguments
 * (1 for the list page, 2 by default) changes how the data is merged. initView reads and clears
 * the arguments, registers a VoiceDownloadEvent listener, wires the presenter's listeners into a
 * VoiceListAdapter and requests the square data. updateSquareView merges the result on the list
 * page, hands it to the adapter, prunes rows in updateView and then scrolls once to a pending ypid
 * or task id. Download events go to the presenter, and progress and audition state come back
 * through updateItemDownloadProgress and updateItemAuditionStatus. Video clicks need a network and
 * ask for confirmation when not on Wi-Fi.
 */
package com.baidu.navisdk.ui.navivoice.view;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.VoiceConstants;
import com.baidu.navisdk.ui.navivoice.abstraction.SquareView;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceListAdapter;
import com.baidu.navisdk.ui.navivoice.control.VoiceSquarePresenter;
import com.baidu.navisdk.ui.navivoice.control.VoiceTipDialogHelper;
import com.baidu.navisdk.ui.navivoice.listener.TipListener;
import com.baidu.navisdk.ui.navivoice.listener.VideoListener;
import com.baidu.navisdk.ui.navivoice.model.SquareBean;
import com.baidu.navisdk.ui.navivoice.model.SquareViewBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadEvent;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNBaseDialog;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNLoadingView;
import com.baidu.navisdk.ui.widget.BNMessageDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.common.DestroyWatcher;
import com.baidu.navisdk.util.common.NetworkUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 语音列表界面
 *
 */
public class VoiceSquareFragment extends VoiceBaseFragment
    implements SquareView {

    private RecyclerView recyclerView;
    private VoiceListAdapter squareAdapter;
    private VoiceSquarePresenter squareController;
    private BNLoadingView loadingView;
    private BNMessageDialog wifiDialog;
    private BNMessageDialog itemDialog;
    private BNCommonProgressDialog progressDialog = null;

    /**
     * This is read from the PAGE_TYPE argument, and only the value 1 makes isListPage true.
     */
    private int pageType = 2;
    private String voiceEnter = "navi";  // 语音功能的入口

    /**
     * These are read in initView and in onResume. scrollToTaskId consumes them and resets both, so
     * each request is tried once.
     */
    private String pendingTaskId;
    private boolean confirmDownload;  //xd定位到TaskId直接下载

    /**
     * These are set from the ypid, source and action arguments. autoScrollToYpid is true only for
     * action "download", and it makes scrollToYpid also select the voice.
     */
    private String pendingYpid;
    private String voiceSource;
    private boolean autoScrollToYpid;

    private VoiceTipDialogHelper tipDialogHelper;

    @Override
    protected View createView() {
        return JarUtils.inflate(getContext(), R.layout.nsdk_layout_voice_square_fragment, null);
    }

    @Override
    protected void initView(View rootView) {
        // The listener is registered before the presenter is built, and it skips events while
        // squareController is null.
        MessageCenter.getInstance().registerListener(downloadEventListener, VoiceDownloadEvent.class);
        squareController = new VoiceSquarePresenter(getContext(), this, getController());

        Bundle bundle = getArguments();
        if (bundle != null) {
            voiceEnter = bundle.getString("VOICE_ENTER", "navi");
            pageType = bundle.getInt("PAGE_TYPE", 2);

            // This defaults to empty, so the isEmpty check in updateSquareView skips the scroll
            // when no ypid was passed.
            pendingYpid = bundle.getString("ypid", "");
            voiceSource = bundle.getString("source", "");
            String action = bundle.getString("action");
            // TextUtils.equals returns false for a missing action.
            autoScrollToYpid = TextUtils.equals(action, "download");
            if (autoScrollToYpid) {
                // An empty source is logged as "0".
                UserOpStatistic.getInstance().addOp("5.1.1", pendingYpid, TextUtils.isEmpty(voiceSource) ? "0" : voiceSource, null);
            }

            pendingTaskId = bundle.getString("VOICE_XD_TASKID", "");
            confirmDownload = bundle.getBoolean("VOICE_XD_CONFIRM_DOWNLOAD");

            // 参数只消费一次，避免之后重复读取
            setArguments(null);
        }


        recyclerView = rootView.findViewById(R.id.voice_square_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        squareAdapter = new VoiceListAdapter(getContext(), squareController.itemActionListener,
            videoListener, squareController.playListener, tipListener, this);
        squareAdapter.setHasStableIds(true);
        recyclerView.setAdapter(squareAdapter);
        recyclerView.setItemAnimator(null);

        loadingView = rootView.findViewById(R.id.voice_square_loadingview);
        loadingView.setErrorViewText("加载失败,", true);
        // The error view's retry repeats the same request as the initial load.
        loadingView.setErrorRepeatBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareController.requestSquareData();
            }
        });

        tipDialogHelper = new VoiceTipDialogHelper();

        squareController.requestSquareData();

        // For example, the list page opened from navigation logs "3" and "1", while other page
        // types opened from other entries log "1" and "2".
        UserOpStatistic.getInstance().addOp("3.12.1.1", isListPage() ? "3" : "1",
                TextUtils.equals(voiceEnter, "navi") ? "1" : "2", null);
        getController().recordEnterAccess("voice_access", voiceEnter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void updateSquareView(SquareBean bean, List<VoiceDataBean> downloadBeanList) {
        // Only the list page merges and filters the server data, and the adapter receives the bean
        // even when it is null.
        if (isListPage() && bean != null) {
            mergeSquareBeans(bean, downloadBeanList);
        }

        if (recyclerView != null && squareAdapter != null) {
            squareAdapter.updateData(bean);
            updateView();
            squareAdapter.notifyDataSetChanged();
        }

        // A pending ypid wins over a pending task id, which then waits for a later load; each
        // scroll clears only its own pending value.
        if (!TextUtils.isEmpty(pendingYpid)) {
            scrollToYpid();
        } else if (!TextUtils.isEmpty(pendingTaskId)) {
            scrollToTaskId();
        }
        // The page data is notified after any scroll has run.
        getPageData().notifySquareLoaded();
    }

    /**
     * Flattens the square bean into one more-list: recommended and more beans ordered by the sort
     * list, then downloaded packs not yet listed, with the normal voice first. If either source
     * list is null, the more-list ends up holding only the downloads and the normal voice. The
     * caller's downloadBeanList is changed in place.
     */
    private void mergeSquareBeans(SquareBean squareBean, List<VoiceDataBean> downloadBeanList) {
        if (squareBean == null) {
            return;
        }

        List<VoiceDataBean> recommendBeans = squareBean.getRecommendList();
        List<VoiceDataBean> moreBeans = squareBean.getMoreList();
        List<String> sortList = squareBean.getSortList();

        List<VoiceDataBean> sortBeanList = new ArrayList<>();
        // Without a sort list the beans keep their server order.
        if (moreBeans != null && recommendBeans != null) {
            for (int i = 0; i < recommendBeans.size(); i++) {
                VoiceDataBean bean = recommendBeans.get(i);
                // Recommended beans join the plain list with their recommend flag cleared.
                bean.setRecommend(false);
            }
            moreBeans.addAll(recommendBeans);

            // For example, with recommend [A,B], more [C,D] and sort [B,D], moreBeans becomes
            // [C,D,A,B], B and D are moved out first, and the result is [B,D,C,A]. Sort ids are
            // matched by task id, and ids that are not found are skipped.
            for (int i = 0; sortList != null && i < sortList.size(); i++) {
                String ypid = sortList.get(i);
                VoiceDataBean bean = VoiceDataBean.findByTaskId(moreBeans, ypid);
                if (bean != null) {
                    sortBeanList.add(bean);
                    // Removing the placed bean keeps the final addAll from listing it twice.
                    moreBeans.remove(bean);
                }
            }

            sortBeanList.addAll(moreBeans);
        }

        // The hot and recommend lists are cleared, so all beans now live in the more-list.
        squareBean.setHotList(null);
        squareBean.setRecommendList(null);
        squareBean.setMoreList(sortBeanList);

        if (downloadBeanList != null) {
            // 去掉全局语音和指定类型的语音包
            Iterator<VoiceDataBean> it = downloadBeanList.iterator();
            while (it.hasNext()) {
                VoiceDataBean next = it.next();
                if (next != null && (TextUtils.equals(next.getTaskId(), BNSettingManager.getNewGlobalVoiceTaskId())
                    || TextUtils.equals(next.getVoiceType(), VoiceConstants.EXCLUDED_VOICE_TYPE))) {
                    it.remove();
                }
            }

            for (VoiceDataBean bean : downloadBeanList) {
                // containsTaskId checks the new more-list, so a downloaded pack that is already
                // present is not added again; new ones go after the sorted beans.
                if (!squareBean.containsTaskId(bean.getTaskId())) {
                    squareBean.getMoreList().add(bean);
                }
            }
        }


        // 正常语音放在列表头部
        VoiceDataBean normalBean = getController().getNormalVoiceBean();
        squareBean.getMoreList().add(0, normalBean);
    }

    @Override
    public void updateView() {
        if (squareController == null || squareAdapter == null) {
            return;
        }
        // The loop works on the adapter's own item list, so removals change what the adapter shows
        // without a new data set.
        List<SquareViewBean> datas = squareAdapter.getItems();
        if (datas == null) {
            return;
        }
        for (Iterator<SquareViewBean> it = datas.iterator(); it.hasNext(); ) {
            SquareViewBean viewBean = it.next();
            // Rows without voice data are neither removed nor refreshed.
            if (viewBean != null && viewBean.getVoiceData() != null) {
                // Rows are kept only for voices that are local, downloaded, or the id
                // "putonghua99"; all other rows are removed from the adapter's own view list.
                if (!squareController.hasLocalVoice(viewBean.getVoiceData().getTaskId())
                    && !squareController.isDownloaded(viewBean.getVoiceData().getTaskId())
                    && !TextUtils.equals(viewBean.getVoiceData().getTaskId(), "putonghua99")) {
                    it.remove();
                } else {
                    // The presenter refreshes the state of each kept row before the single notify
                    // below.
                    squareController.refreshItemState(viewBean.getVoiceData());
                }
            }
        }
        squareAdapter.notifyDataSetChanged();
    }

    private VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoClick(VoiceDataBean dataBean) {
            UserOpStatistic.getInstance().addOp("3.12.1.3", "1", "6", null);
            handleVideoClick(dataBean);
        }
    };

    private TipListener tipListener = new TipListener() {
        @Override
        public void onTipClick(VoiceDataBean dataBean) {
            if (tipDialogHelper != null) {
                // The flag passed is !isListPage(), so it is true on the square page and false on
                // the list page; dialog actions go to the presenter's itemActionListener.
                tipDialogHelper.showDialog(getActivity(), dataBean, !isListPage(), squareController.itemActionListener);
            }
        }
    };

    private MessageCenter.MessageListener downloadEventListener = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object object) {
            if (object != null && object instanceof VoiceDownloadEvent) {
                VoiceDownloadEvent event = (VoiceDownloadEvent) object;
                if (squareController != null) {
                    // Every status, including 6 and 7, goes through handleDownloadStatus together
                    // with the progress.
                    squareController.handleDownloadStatus(event.taskId, event.status, event.progress);
                }
            }
        }
    };


    @Override
    public void showTip(String tip) {
        // The toast uses the parent fragment's context, so this fragment must be hosted inside a
        // parent fragment.
        TipTool.onCreateToastDialog(getParentFragment().getContext(), tip);
    }

    @Override
    public void showProgressDialog(String strTip) {
        // The dialog shows only while the fragment is attached and visible, after any current
        // dialog is hidden; exceptions are ignored.
        if (getActivity() != null && isVisible()) {
            hideProgressDialog();
            try {
                if (progressDialog == null && getActivity() != null) {
                    progressDialog = new BNCommonProgressDialog(getActivity());
                }
                if (progressDialog != null) {
                    progressDialog.setMessage(strTip);
                }
                if (!progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void hideProgressDialog() {
        try {
            // If dismissing fails, the field is cleared so the next show creates a new dialog.
            if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()
                && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            progressDialog = null;
        }
    }

    @Override
    public void showError() {
        // The list is hidden on error and while loading, and it is shown only with data; the error
        // and data states each log a statistic with the page kind and the outcome.
        loadingView.resetBottomLoadtab(3);
        recyclerView.setVisibility(View.GONE);
        UserOpStatistic.getInstance().addOp("3.12.1.2", isListPage() ? "2" : "1", "2", null);
    }

    @Override
    public void showLoading() {
        loadingView.resetBottomLoadtab(1);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showData() {
        loadingView.resetBottomLoadtab(2);
        recyclerView.setVisibility(View.VISIBLE);
        UserOpStatistic.getInstance().addOp("3.12.1.2", isListPage() ? "2" : "1", "1", null);
    }

    @Override
    public void updateItemDownloadProgress(String taskId, int status, int progress) {
        // A task id can map to several rows, and each one is updated in place and redrawn; a null
        // bean ends the loop and leaves later positions unchanged.
        List<Integer> positions = squareAdapter.findPositionsByTaskId(taskId);
        if (positions == null || positions.size() == 0) {
            return;
        }
        for (Integer position : positions) {
            VoiceDataBean dataBean = squareAdapter.getDataBean(position);
            if (dataBean == null) {
                return;
            }
            dataBean.getDownloadInfo().setStatus(status);
            dataBean.getDownloadInfo().setProgress(progress);
            squareAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 试听回调，刷新列表界面的语音包状态
     * @param status 试听的状态
     * @param url 试听文件的url
     */
    @Override
    public void updateItemAuditionStatus(int status, String url) {
        LogUtil.e("voice_page-VoiceSquareFragment", "updateItemAuditionStatus : status = " + status + " url = " + url);
        // Each row first loses any nonzero audition status, and then the row whose audition URL
        // equals url takes the new status. For example, rows X(u1, 2) and Y(u2, 0) with a call of
        // (1, "u2") end as X 0 and Y 1, and each is redrawn.
        List<SquareViewBean> datas = squareAdapter.getItems();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                VoiceDataBean dataBean = datas.get(i).getVoiceData();
                if (dataBean != null) {
                    if (dataBean.getAuditionStatus() != 0) {
                        dataBean.setAuditionStatus(0);
                        squareAdapter.notifyItemChanged(i);
                    }

                    if (dataBean.getAuditionInfo() != null) {
                        if (TextUtils.equals(dataBean.getAuditionInfo().getUrl(), url)) {
                            dataBean.setAuditionStatus(status);
                            squareAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        squareController.onResume();

        boolean isReload = false;
        Bundle reloadBd = getArguments();
        if (reloadBd != null) {
            // VOICE_RELOAD is read only here. If no task id comes with it, scrollToTaskId finds no
            // position and shows the not-found tip.
            isReload = reloadBd.getBoolean("VOICE_RELOAD", false);
            pendingTaskId = reloadBd.getString("VOICE_XD_TASKID");
            confirmDownload = reloadBd.getBoolean("VOICE_XD_CONFIRM_DOWNLOAD");

            setArguments(null);
        }

        if (isReload) {
            // Without a reload flag, the ids just read wait for the next updateSquareView.
            scrollToTaskId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        squareController.retry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every dialog is closed before the listener is removed and the presenter is destroyed,
        // and nulling squareController makes late listener calls and updateView no-ops.
        tipDialogHelper.dismissDialog();
        dismissCommonDialog();
        hideProgressDialog();
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        ((MessageCenterImpl) MessageCenter.getInstance()).unregisterListener(downloadEventListener);
        squareController.onDestroy();
        squareController = null;

        DestroyWatcher.watch(this);
    }


    @Override
    public void showItemDialog(final String taskId) {
        // Only one item dialog shows at a time, and its confirm hands the task id to the page
        // controller's handleItemConfirm.
        if (itemDialog != null && itemDialog.isShowing()) {
            return;
        }
        itemDialog = com.baidu.navisdk.ui.navivoice.utils.VoiceDialogUtils.createItemDialog(getActivity(), new BNBaseDialog.OnNaviClickListener() {
            @Override
            public void onClick() {
                getController().handleItemConfirm(taskId);
            }
        }, null);

        // The dialog is shown and logged only while the activity is alive.
        if (!itemDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            itemDialog.show();
            UserOpStatistic.getInstance().addOp("3.12.1.5", "2", null, null);
        }
    }

    public void handleVideoClick(VoiceDataBean dataBean) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showTip(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
            return;
        }

        // 指定网络类型下直接打开视频，否则先弹窗确认
        if (NetworkUtil.isConnectedType(getContext(), ConnectivityManager.TYPE_WIFI)) {
            openVideoPlayer(dataBean);
            return;
        }

        if (wifiDialog == null || !wifiDialog.isShowing()) {
            // Made for each click, so its confirm opens this item's video.
            wifiDialog = com.baidu.navisdk.ui.navivoice.utils.VoiceDialogUtils.createWifiDialog(getActivity(), new BNBaseDialog.OnNaviClickListener() {
                @Override
                public void onClick() {
                    openVideoPlayer(dataBean);
                }
            }, null);
        }
        // If a dialog is already on screen, the click is absorbed without a second show.
        if (wifiDialog.isShowing()) {
            return;
        }
        if (!wifiDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            wifiDialog.show();
            UserOpStatistic.getInstance().addOp("3.12.1.5", "2", null, null);
        }

    }

    // 打开视频播放页
    private void openVideoPlayer(VoiceDataBean dataBean) {
        // A non-empty video URL is required. The URL and MD5 are passed in a bundle to
        // dispatchPage with page type 4, and the play is logged.
        if (dataBean != null && !StringUtils.isEmpty(dataBean.getVideoUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_URL", dataBean.getVideoUrl());
            bundle.putString("VIDEO_MD5", dataBean.getVideoMd5());
            dispatchPage(4, bundle);
            UserOpStatistic.getInstance().addOp("3.12.1.3", "1", "5", null);
        }
    }

    @Override
    public boolean isListPage() {
        // Any pageType other than 1, including the default 2, counts as the square page.
        return pageType == 1;
    }

    @Override
    public void showAutoUpdateDialog() {
        // The flag is cleared before the dialog is tried, so the prompt is offered at most once
        // even if showCommonDialog returns false. The left button disables auto update and the
        // right button enables it.
        if (BNSettingManager.isShowVoiceAutoUpdateDialog()) {
            BNSettingManager.setIsShowVoiceAutoUpdateDialog(false);
            boolean isShow = showCommonDialog(null, "语音包更新后获得更好的体验，允许在wifi下更新已下载的语音包吗？",
                "不允许","允许", new BNBaseDialog.OnNaviClickListener() {
                        @Override
                        public void onClick() {
                            getController().setAutoUpdateEnabled(false);
                            UserOpStatistic.getInstance().addOp("3.12.1.4", "2", null, null);
                        }
                    },
                new BNBaseDialog.OnNaviClickListener() {
                    @Override
                    public void onClick() {
                        getController().setAutoUpdateEnabled(true);
                        UserOpStatistic.getInstance().addOp("3.12.1.4", "1", null, null);
                    }
                });
            if (isShow) {
                // The shown statistic is logged only when the dialog actually appeared.
                UserOpStatistic.getInstance().addOp("3.12.1.5", "1", null, null);
            }
        }
    }

    private void scrollToYpid() {
        // indexOfTaskId matches the ypid against the row task ids, and a miss shows the not-found
        // tip.
        int position = -1;
        if (squareAdapter != null && !TextUtils.isEmpty(pendingYpid)) {
            position = squareAdapter.indexOfTaskId(pendingYpid);
        }

        if (position >= 0) {
            recyclerView.scrollToPosition(position);
            if (autoScrollToYpid && squareController != null) {
                squareController.selectVoice(pendingYpid);
            }
        } else {
            showTip("暂未找到您需要的语音包");
        }
        // These are cleared whether or not a row was found, so the jump happens once.
        pendingYpid = null;
        autoScrollToYpid = false;
    }

    private void scrollToTaskId() {
        int position = -1;
        if (squareAdapter != null && !TextUtils.isEmpty(pendingTaskId)) {
            position = squareAdapter.indexOfTaskId(pendingTaskId);
        }

        if (position >= 0) {
            recyclerView.scrollToPosition(position);

            if (squareController != null) {
                // The bean at the found row and the confirmDownload flag go to the presenter's
                // confirmDownload.
                squareController.confirmDownload(squareAdapter.getDataBean(position), confirmDownload);
            }
        } else {
            showTip("暂未找到您需要的语音包");
        }
        pendingTaskId = null;
        confirmDownload = false;
    }
}
