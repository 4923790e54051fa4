/*
 * Shows the voice settings rows through a VoiceSettingAdapter and keeps speech recognition off
 * while the page is up. AsrManager is disabled in onCreate and enabled again in onDestroy.
 * onHiddenChanged passes the hidden flag straight through, so hiding the page turns recognition on
 * and showing it turns it off.
 */
package com.baidu.navisdk.ui.navivoice.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceSettingAdapter;
import com.baidu.navisdk.util.common.DestroyWatcher;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

/**
 * 语音设置界面
 *
 */
public class VoiceSettingFragment extends VoiceBaseFragment {

    private RecyclerView recyclerView;
    private VoiceSettingAdapter settingAdapter;

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.nsdk_layout_voice_setting_fragment, null);
    }

    @Override
    protected void initView(View rootView) {
        UserOpStatistic.getInstance().addOp("3.12.1.1", "4", "1", null);
        getController().recordAccess("voice_access");

        recyclerView = rootView.findViewById(R.id.voice_setting_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        settingAdapter = new VoiceSettingAdapter(getContext());
        recyclerView.setAdapter(settingAdapter);

        FrameworkHelper.notifyVoiceSetting();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the setAsrEnabled(true) call in onDestroy, and onHiddenChanged toggles
        // the same flag between them.
        com.baidu.navisdk.module.asr.AsrManager.getInstance().setAsrEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DestroyWatcher.watch(this);
        com.baidu.navisdk.module.asr.AsrManager.getInstance().setAsrEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initView has run; once it exists, every row is rebound each
        // time the page resumes.
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // For example, hidden=true enables recognition and hidden=false disables it, which matches
        // the state onCreate sets for a visible page.
        com.baidu.navisdk.module.asr.AsrManager.getInstance().setAsrEnabled(hidden);
    }
}
