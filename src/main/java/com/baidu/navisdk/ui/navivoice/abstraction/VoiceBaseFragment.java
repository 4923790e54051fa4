/*
 * Base fragment for voice pages. The host first hands in the voice action, shared page data and
 * page control through setPageParams. onCreateView then has the subclass build and wire its root
 * view, and dispatchPage forwards page jumps to the page control. Hiding and showing the fragment
 * become pause and resume callbacks. Deleting a voice package goes through a confirmation dialog,
 * and one dialog instance is reused for every common dialog the fragment shows.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.interfaces.voice.VoiceFrameworkControl;
import com.baidu.navisdk.ui.navivoice.control.VoiceDataCenter;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNBaseDialog;
import com.baidu.navisdk.ui.widget.BNMessageDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public abstract class VoiceBaseFragment extends Fragment {
    protected View rootView;
    /**
     * Builds the page's root view; onCreateView calls it before initView and keeps the result in
     * rootView.
     */
    protected abstract View createView();
    protected abstract void initView(View root);
    private VoiceFrameworkControl voiceControl;
    private VoicePageContract.VoicePageData pageData;
    protected VoicePageContract.VoicePageData getPageData(){
        return pageData;
    }

    /**
     * Null until setPageParams runs; the delete confirmation calls into it, so setPageParams has
     * to come before confirmDelete is used.
     */
    private VoiceAction controller;

    public VoiceAction getController(){
        return controller;
    }

    /** The host page hands in the voice manager, its shared page data and its page control. */
    public void setPageParams(VoiceAction controller, VoicePageContract.VoicePageData pageData,
                              VoiceFrameworkControl voiceControl){
        this.controller = controller;
        this.pageData = pageData;
        this.voiceControl = voiceControl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView();
        initView(rootView);
        return rootView;
    }

    /**
     * Does nothing while voiceControl is null (setPageParams assigns it).
     */
    public void dispatchPage(int pageType,Bundle argument){
        if(voiceControl != null){
            voiceControl.jumpPage(pageType,argument);
        }
    }

    /**
     * Fragments toggled with hide and show do not get their lifecycle pause and resume, so these
     * are called directly and subclasses see a hidden page as paused.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            onPause();
        }else{
            onResume();
        }
    }

    /**
     * Refuses with a toast when taskId equals the task in use, otherwise asks for confirmation.
     * Only the confirm button deletes, and it records a statistic with from turned into text. If
     * another common dialog is already showing, nothing is asked at all.
     */
    public void confirmDelete(String taskId,int from){
        if(TextUtils.equals(taskId, VoiceDataCenter.getInstance().getUsedTaskId())){
            TipTool.onCreateToastDialog(getContext(),"无法删除当前正在使用的语音包");
            return;
        }

        showCommonDialog(null,
                JarUtils.getResources().getString(R.string.nsdk_voice_tip_del_voice),
                JarUtils.getResources().getString(R.string.nsdk_string_common_alert_cancel),
                JarUtils.getResources().getString(R.string.nsdk_string_common_alert_confirm),
                null,
                new BNBaseDialog.OnNaviClickListener() {
                    @Override
                    public void onClick() {
                        getController().deleteVoice(taskId);
                        UserOpStatistic.getInstance().add("3.12.1.3", "" + from, "3", null);
                    }
                });
    }

    /**
     * Created lazily with the activity seen on the first call and then reused, so at most one
     * common dialog from this fragment is on screen.
     */
    private BNMessageDialog messageDialog;

    /**
     * Returns true only when the dialog is shown; returns false when one is already showing or the
     * activity is gone or finishing. Texts and listeners are replaced on every call.
     */
    public boolean showCommonDialog(String title, String message, String leftBtnText,
                                              String rightBtnText, BNBaseDialog.OnNaviClickListener leftListener,
                                              BNBaseDialog.OnNaviClickListener rightListener){
        LogUtil.e("voice_page-VoiceBaseFragment","showCommonDialog() : title = " + title);
        if(messageDialog == null){
            messageDialog = new BNMessageDialog(getActivity());
        }
        if(messageDialog.isShowing()){
            LogUtil.e("voice_page-VoiceBaseFragment","showCommonDialog() dialog is showing");
            return false;
        }

        messageDialog
                .setTitleText(title)
                .setMessage(message)
                .setFirstBtnText(leftBtnText)
                .setSecondBtnText(rightBtnText)
                .setOnFirstBtnClickListener(leftListener)
                .setOnSecondBtnClickListener(rightListener);

        // No dialog is opened for an activity that is missing or going away.
        if(!messageDialog.isShowing() && getActivity() != null  && !getActivity().isFinishing()){
            messageDialog.show();
            return true;
        }
        return false;
    }

    public void dismissCommonDialog(){
        if(messageDialog != null && messageDialog.isShowing()){
            messageDialog.dismiss();
        }
    }
}
