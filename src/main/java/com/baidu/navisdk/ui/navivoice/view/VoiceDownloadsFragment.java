/*
 * Lists the voice packs held by VoiceDownloadsPresenter in a RecyclerView and serves as that
 * presenter's VoiceDownloadView. initView registers a message-center listener for
 * VoiceDownloadEvent, builds the presenter and gives the adapter the presenter's task and item
 * listeners, so row actions go straight to the presenter while the fragment only redraws. Download
 * events are routed to the presenter by status, and redraws arrive through updateView and
 * updateItemAuditionStatus. The last audition status and URL are kept in fields so that every
 * redraw can mark the playing pack again. onDestroy unregisters the listener and destroys and
 * nulls the presenter, after which updateView and the listener do nothing.
 */
package com.baidu.navisdk.ui.navivoice.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceDownloadView;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceDownloadAdapter;
import com.baidu.navisdk.ui.navivoice.control.VoiceDownloadsPresenter;
import com.baidu.navisdk.ui.navivoice.control.VoiceTipDialogHelper;
import com.baidu.navisdk.ui.navivoice.listener.TipListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDownloadEvent;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.util.common.DestroyWatcher;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

import java.util.List;

/**
 * 语音下载列表界面（下载管理）
 */
public class VoiceDownloadsFragment extends VoiceBaseFragment
    implements VoiceDownloadView {

    private RecyclerView recyclerView;
    private VoiceDownloadAdapter downloadAdapter;
    private VoiceDownloadsPresenter downloadController;
    /**
     * showProgressDialog builds this lazily and then reuses it. hideProgressDialog clears it when
     * dismissing throws, so the next show builds a new one.
     */
    private BNCommonProgressDialog progressDialog = null;

    private VoiceTipDialogHelper tipDialogHelper;

    /**
     * Holds the last audition state reported through updateItemAuditionStatus. updateView resets
     * every bean to 0 and gives this status only to the bean whose audition URL equals
     * auditionUrl.
     */
    private int auditionStatus;
    private String auditionUrl;

    @Override
    protected View createView() {
        return JarUtils.inflate(getContext(), R.layout.nsdk_layout_voice_download_fragment, null);
    }

    @Override
    protected void initView(View rootView) {
        UserOpStatistic.getInstance().addOp("3.12.1.1", "2", "1", null);
        getController().recordAccess("voice_access");

        // The listener is registered before the presenter exists, and it checks downloadController
        // for null, so an event that arrives in between is dropped.
        MessageCenter.getInstance().registerListener(downloadEventListener, VoiceDownloadEvent.class);

        downloadController = new VoiceDownloadsPresenter(getContext(), this, getController());
        recyclerView = rootView.findViewById(R.id.voice_download_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadAdapter = new VoiceDownloadAdapter(getContext(), downloadController.taskListener,
            downloadController.itemListener, tipListener);
        recyclerView.setAdapter(downloadAdapter);

        tipDialogHelper = new VoiceTipDialogHelper();

        // This must come after both the presenter and the adapter are set, because updateView
        // returns early while either is null.
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy assumes initView ran, because tipDialogHelper and downloadController are
        // dereferenced without null checks.
        tipDialogHelper.dismissDialog();
        hideProgressDialog();
        ((MessageCenterImpl) MessageCenter.getInstance()).unregisterListener(downloadEventListener);
        downloadController.onDestroy();
        // Nulling the presenter turns later updateView calls and late events into no-ops.
        downloadController = null;

        DestroyWatcher.watch(this);
    }


    @Override
    public void updateView() {
        if (downloadController == null || downloadAdapter == null) {
            return;
        }
        List<VoiceDataBean> datas = downloadController.getVoiceList();
        if (datas != null) {
            // For example, after updateItemAuditionStatus(2, "u1") the bean with URL "u1" gets 2
            // and all others get 0; before any callback auditionStatus is 0, so every bean ends at
            // 0.
            for (VoiceDataBean bean : datas) {
                bean.setAuditionStatus(0);
                if (TextUtils.equals(auditionUrl, bean.getAuditionInfo().getUrl())) {
                    bean.setAuditionStatus(auditionStatus);
                }
            }
        }
        downloadAdapter.setDataList(datas);
        downloadAdapter.notifyDataSetChanged();
    }


    /**
     * 试听回调，该接口主要是在刷新语音包列表前判断哪个语音包处于试听状态
     * @param status 试听的状态
     * @param url 试听文件的url
     */
    @Override
    public void updateItemAuditionStatus(int status, String url) {
        auditionStatus = status;
        auditionUrl = url;
        updateView();
    }


    @Override
    public void onResume() {
        super.onResume();
        downloadController.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        downloadController.onStop();
    }

    private MessageCenter.MessageListener downloadEventListener = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object object) {
            if (object != null && object instanceof VoiceDownloadEvent) {
                VoiceDownloadEvent event = (VoiceDownloadEvent) object;
                if (downloadController != null) {
                    // Statuses 6 and 7 go to handleSwitchEvent without the progress value; every
                    // other status goes to handleVoiceDownEvent with it.
                    if (event.status == 6 || event.status == 7) {
                        downloadController.handleSwitchEvent(event.taskId, event.status);
                    } else {
                        downloadController.handleVoiceDownEvent(event.taskId, event.status, event.progress);
                    }
                }
            }
        }
    };


    private TipListener tipListener = new TipListener() {
        @Override
        public void onTipClick(VoiceDataBean dataBean) {
            if (tipDialogHelper != null) {
                // Actions in the tip dialog reach the same presenter taskListener that the adapter
                // uses.
                tipDialogHelper.showDialog(getActivity(), dataBean, true, downloadController.taskListener);
            }
        }
    };

    @Override
    public void showTip(String tip) {
        TipTool.onCreateToastDialog(getContext(), tip);
    }

    @Override
    public void showProgressDialog(String strTip) {
        // The dialog shows only while the fragment is attached and visible, and any current dialog
        // is hidden first; exceptions during creation or show are ignored, which leaves the page
        // without a dialog.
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
            // Only a showing dialog is dismissed, and only while its activity is not finishing.
            if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()
                && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            progressDialog = null;
        }
    }

    @Override
    public String findAuditionUrl(String taskId) {
        // The task id is resolved through the page data, not through the presenter's list.
        return getPageData().queryByTaskId(taskId);
    }
}
