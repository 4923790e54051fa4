/*
 * Shows one setting row whose switch toggles automatic voice updates. Each bind reads the stored
 * flag from BNSettingManager to draw the switch; each click reads it again, flips it, saves it,
 * passes the new value to the native voice layer, records the action and clears the auto-update
 * dialog flag.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public class VoiceSettingAdapter extends VoiceBaseAdapter {


    public VoiceSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseVoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(BaseVoiceViewHolder holder, int position) {
        bindSettingHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Exactly one row, so binding ignores position.
        return 1;
    }


    public BaseVoiceViewHolder createSettingHolder(ViewGroup parent,
                                                    int viewType) {
        return new VoiceSettingViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.nsdk_voice_setting_item, parent, false));
    }

    public void bindSettingHolder(BaseVoiceViewHolder baseHolder, int position) {

        // Holders of any other class are left untouched.
        if (!(baseHolder instanceof VoiceSettingViewHolder)) {
            return;
        }

        final VoiceSettingViewHolder holder = (VoiceSettingViewHolder) baseHolder;


        // 将调用JNI数据与界面的设置相关联
        boolean isSetAutoUpdate = BNSettingManager.isVoiceAutoUpdate();

        updateAutoUpdateIcon(holder.switchButton, isSetAutoUpdate);

        holder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is re-read on click rather than captured at bind time, so repeated taps
                // alternate without a rebind; the icon changes before the setting is saved.
                boolean isAutoUpdate = BNSettingManager.isVoiceAutoUpdate();
                updateAutoUpdateIcon(holder.switchButton, !isAutoUpdate);
                BNSettingManager.setIsVoiceAutoUpdate(!isAutoUpdate);
                // 通知JNI层调整语音更新状态
                JNIVoicePersonalityControl.sInstance.triggerUpdateVoiceData(!isAutoUpdate);
                // Records 2 when turning auto update off and 1 when turning it on, judged by the
                // value before the tap.
                UserOpStatistic.getInstance().recordOp("3.12.1.4",
                        isAutoUpdate ? "2" : "1", null, null);
                // Any tap on the switch sets the flag that shows the auto-update dialog to false.
                BNSettingManager.setIsShowVoiceAutoUpdateDialog(false);
            }
        });

    }

    private void updateAutoUpdateIcon(ImageView imageView,
                                      boolean isSetAutoUpdate) {
        // A null view is ignored; otherwise the check-in icon shows on and the check-out icon
        // shows off.
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(isSetAutoUpdate ? JarUtils.getResources().getDrawable(R.drawable.nsdk_set_checkin_icon) : JarUtils.getResources()
                .getDrawable(R.drawable.nsdk_set_checkout_icon));
    }

}
