/*
 * Holds the child views of one recommendation row, including a video icon and a tip area, and
 * gives its progress button a state listener that sets label and colors per download state. The
 * non-using states take the recommend palette and the using state the used palette, so a
 * recommended item changes look once it is in use. The holder starts the button idle; binding code
 * in this package fills the package-private fields and moves the button to the item's state.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.jar.JarUtils;

public class RecommendViewHolder extends BaseVoiceViewHolder {
    /**
     * Package-private so binding code in this package sets text, images and listeners on them
     * directly.
     */
    ImageView cover;
    TextView title;
    TextView subtitle;
    DownloadProgressButton statusButton;
    ImageView auditionIcon;
    ImageView videoIcon;
    TextView sizeText;
    View tipArea;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.voice_item_recommend_cover);
        title = itemView.findViewById(R.id.voice_item_recommend_title);
        subtitle = itemView.findViewById(R.id.voice_item_recommend_subtitle);
        statusButton = itemView.findViewById(R.id.voice_item_recommend_status);
        auditionIcon = itemView.findViewById(R.id.voice_item_recommend_audition);
        videoIcon = itemView.findViewById(R.id.voice_item_recommend_video);
        sizeText = itemView.findViewById(R.id.voice_item_recommend_size);
        tipArea = itemView.findViewById(R.id.voice_item_recommend_tipArea);

        // Installed once in the constructor, so recycled rows reuse it and only the button state
        // changes between bindings.
        statusButton.setStateChangedListener(new DownloadProgressButton.DownloadStateListener() {

            // No label is set; background, stroke, text and progress colors all come from the
            // recommend palette.
            @Override
            public void onDownloading() {
                // Colors are re-read from JarUtils resources on each state change.
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
                statusButton.setProgressColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
            }

            // Label reads "continue download"; keeps the progress color, as downloading and
            // waiting do.
            @Override
            public void onPaused() {
                statusButton.setCurrentText("继续下载");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
                statusButton.setProgressColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
            }

            // Label reads "use now"; no progress color is set.
            @Override
            public void onFinished() {
                statusButton.setCurrentText("立即使用");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
            }

            // Label reads "in use"; this is the only state here using the used palette, the same
            // colors the download rows use.
            @Override
            public void onUsing() {
                statusButton.setCurrentText("使用中");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_bg));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_text_color));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_stroke_color));
            }

            // Label reads "download", with the recommend palette and no progress color.
            @Override
            public void onIdle() {
                statusButton.setCurrentText("下载");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
            }

            // Label reads "waiting to download" and sets the same four colors as the paused state.
            @Override
            public void onWaiting() {
                statusButton.setCurrentText("等待下载");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_recommend_text_color));
                statusButton.setProgressColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
            }
        });

        // Gives a fresh holder the idle label and recommend colors before any item is bound.
        statusButton.showIdle();
    }
}
