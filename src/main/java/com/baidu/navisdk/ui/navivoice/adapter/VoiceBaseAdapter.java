/*
 * Shared binding helpers for the voice list adapters. They map an item's download status code onto
 * the progress button's look, and the button's state at tap time onto a download listener call.
 * They map the item's audition status onto an icon, text colors and play or stop calls, and they
 * wire title-area taps to a tip listener. The click helpers set a new listener on each bind and
 * read the data bean inside the click, so taps act on the bean's state at that moment.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.listener.TipListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

public abstract class VoiceBaseAdapter extends RecyclerView.Adapter<BaseVoiceViewHolder> {
    protected Context context;
    public VoiceBaseAdapter(Context context){
        this.context = context;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Returns without binding when the button is null; a null listener is checked only when tapped
     * and makes the tap a no-op. The four handled states map to start, pause, resume and use; any
     * other state does nothing.
     */
    protected void bindDownloadClick(DownloadProgressButton button, VoiceDataBean dataBean, DownloadListener listener){
        if(button == null){
            return;
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("voice_page-VoiceBaseAdapter","downloadBtnClick() : button state is" + button.getState());
                if(listener == null){
                    return;
                }
                // dispatch by the button's current state
                if (button.getState() == DownloadProgressButton.STATE_IDLE) {
                    listener.onStartDownload(dataBean.getTaskId());
                } else if (button.getState() == DownloadProgressButton.STATE_DOWNLOADING) {
                    listener.onPauseDownload(dataBean.getTaskId());
                } else if (button.getState() == DownloadProgressButton.STATE_PAUSED) {
                    listener.onResumeDownload(dataBean.getTaskId());
                } else if (button.getState() == DownloadProgressButton.STATE_FINISHED) {
                    listener.onUseVoice(dataBean.getTaskId());
                }
            }
        });
    }

    /**
     * Maps status codes to looks: 0 and 3 to idle, 1 and 5 to downloading, 2 to paused, 4 and 7 to
     * finished, 6 to using and 8 to waiting. For example, status 5 with progress 40 calls
     * showDownloading(40). Unlisted codes leave the button as it was, which on a recycled row is
     * the previous item's look. dataBean and button must be non-null.
     */
    protected void updateDownloadStatus(VoiceDataBean dataBean, DownloadProgressButton button) {
        switch (dataBean.getDownloadStatus().getStatus()) {
            case 0:
                button.showIdle();
                break;
            case 1:
            case 5:
                button.showDownloading(dataBean.getDownloadStatus().getProgress());
                break;
            case 2:
                button.showPaused(dataBean.getDownloadStatus().getProgress());
                break;
            case 3:
                button.showIdle();
                break;
            case 4:
            case 7:
                button.showFinished();
                break;
            case 6:
                button.showUsing();
                break;
            case 8:
                button.showWaiting(dataBean.getDownloadStatus().getProgress());
                break;
            default:
                break;
        }
    }

    /**
     * A null view or bean returns early and leaves the view's earlier listener in place.
     */
    protected void bindAuditionClick(View auditionBtn, VoiceDataBean dataBean,AuditionListener listener){
        if(auditionBtn == null){
            return;
        }
        if(dataBean == null){
            return;
        }

        // Items without an audition URL get no listener; a recycled view drops its earlier one
        // and lets taps through to the row again.
        if(TextUtils.isEmpty(dataBean.getAuditionInfo().getUrl())){
            auditionBtn.setOnClickListener(null);
            auditionBtn.setClickable(false);
            return;
        }

        auditionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("voice_page-VoiceBaseAdapter","auditionClick() : status is" + dataBean.getAuditionStatus());
                if(listener == null){
                    return;
                }
                // The status is read when tapped: 0 and 3 start playback and 2 stops it. Status 1,
                // drawn with the loading animation, ignores taps, as does any other value.
                if(dataBean.getAuditionStatus() == 0
                        || dataBean.getAuditionStatus() == 3){
                    listener.onPlay(dataBean);
                } else if(dataBean.getAuditionStatus() == 2){
                    listener.onStop(dataBean);
                }
            }
        });
    }

    /**
     * Starts from the caller's normal colors, so a recycled row returning to status 0 is reset;
     * statuses 1 to 3 switch both texts to the playing color. Any other status logs and sets a
     * null drawable, which clears the icon. With isChangeTitleColor false the text colors are left
     * untouched, and null views are skipped.
     */
    protected void updateAuditionStatus(VoiceDataBean dataBean, ImageView auditionIcon, TextView titleTv,
                                        TextView subTitleTv, int originTitleColor,int originSubtitleColor,boolean isChangeTitleColor) {
        if(dataBean == null){
            return;
        }
        Drawable drawable = null;

        int titleColor = originTitleColor;
        int subTitleColor = originSubtitleColor;

        switch (dataBean.getAuditionStatus()) {
            case 0:
                drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_play);
                break;
            case 1:
                drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_loading_anim);
                titleColor = subTitleColor = JarUtils.getResources().getColor(R.color.nsdk_voice_audition_playing_text_color);
                break;
            case 2:
                 drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_stop);
                 titleColor = subTitleColor = JarUtils.getResources().getColor(R.color.nsdk_voice_audition_playing_text_color);
                break;
            case 3:
                drawable = JarUtils.getResources().getDrawable(R.drawable.bnav_voice_audition_play);
                titleColor = subTitleColor = JarUtils.getResources().getColor(R.color.nsdk_voice_audition_playing_text_color);
                break;
            default:
                LogUtil.e("voice_page-VoiceBaseAdapter","changeAuditionBtnStatus error");
                break;
        }

        if(isChangeTitleColor){
            if(titleTv != null){
                titleTv.setTextColor(titleColor);
            }
            if(subTitleTv != null){
                subTitleTv.setTextColor(subTitleColor);
            }
        }
        if(auditionIcon != null){
            auditionIcon.setImageDrawable(drawable);
        }
    }

    /**
     * A null view or bean leaves the earlier listener in place; the tip listener itself is checked
     * only when tapped.
     */
    protected void bindTitleClick(View titleArea, VoiceDataBean dataBean, TipListener titleAreaClickListener) {
        if(titleArea == null){
            return;
        }
        if(dataBean == null){
            return;
        }

        titleArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(titleAreaClickListener != null){
                    titleAreaClickListener.onTitleAreaClick(dataBean);
                }
            }
        });
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
     * so 5px, and 1dp at the same density gives 2.0, so 2px.
     */
    protected int dpToPx(float dpValue) {
        final float scale = JarUtils.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
