/*
 * Holds the auto-update switch image looked up by id in the setting row layout, which
 * VoiceSettingAdapter draws and binds clicks to.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;

public class VoiceSettingViewHolder extends BaseVoiceViewHolder {
    //语音自动更新开关
    ImageView switchButton;


    public VoiceSettingViewHolder(View itemView) {
        super(itemView);
        switchButton = itemView.findViewById(R.id.nsdk_voice_item_setting_btn);
    }
}
