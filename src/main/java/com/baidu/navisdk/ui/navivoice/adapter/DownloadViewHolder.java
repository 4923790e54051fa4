/*
 * Holds the child views of one download-list row and gives its progress button a state listener
 * that sets label and colors for each download state. The adapter in this package fills the
 * package-private fields during binding and drives the button through its show methods; the holder
 * itself only sets the starting idle look. The normal states share one palette, while the using
 * state takes the used palette for background, stroke and text.
 */
package com.baidu.navisdk.ui.navivoice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.widget.DownloadProgressButton;
import com.baidu.navisdk.util.jar.JarUtils;

public class DownloadViewHolder extends BaseVoiceViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    DownloadProgressButton statusButton;
    TextView sizeText;
    ImageView auditionIcon;
    View titleArea;
    View recommendText;

    public DownloadViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.voice_item_download_icon);
        title = itemView.findViewById(R.id.voice_item_download_title);
        subtitle = itemView.findViewById(R.id.voice_item_download_subtitle);
        statusButton = itemView.findViewById(R.id.voice_item_download_status);
        sizeText = itemView.findViewById(R.id.voice_item_download_size);
        auditionIcon = itemView.findViewById(R.id.voice_item_download_audition);
        titleArea = itemView.findViewById(R.id.voice_item_download_title_area);
        recommendText = itemView.findViewById(R.id.voice_item_download_recommend_tv);

        // Registered once per holder, so a recycled row keeps the same listener and only the
        // button state changes between bindings.
        statusButton.setStateChangedListener(new DownloadProgressButton.DownloadStateListener() {

            // Only colors are set here; this state assigns no label of its own.
            @Override
            public void onDownloading() {
                // Colors are looked up through JarUtils resources on every state change rather
                // than cached in the holder.
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_bg));
                statusButton.setProgressColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_text_color));
            }

            // Label reads "continue download"; like downloading and waiting, this state also sets
            // the progress color.
            @Override
            public void onPaused() {
                statusButton.setCurrentText("继续下载");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_bg));
                statusButton.setProgressColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_text_color));
            }

            // Label reads "use now"; unlike the downloading, paused and waiting states, no
            // progress color is set here.
            @Override
            public void onFinished() {
                statusButton.setCurrentText("立即使用");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_text_color));
            }

            // Label reads "in use"; this is the only state here that takes the used background,
            // stroke and text colors.
            @Override
            public void onUsing() {
                statusButton.setCurrentText("使用中");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_used_text_color));
            }

            // Label reads "download", with the normal palette and no progress color.
            @Override
            public void onIdle() {
                statusButton.setCurrentText("下载");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_bg));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_text_color));
            }

            // Label reads "waiting to download" and sets the same four colors as the paused state.
            @Override
            public void onWaiting() {
                statusButton.setCurrentText("等待下载");
                statusButton.setCustomBackgroundColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_bg));
                statusButton.setProgressColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_procrss_color));
                statusButton.setStrokeColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_stroke_color));
                statusButton.setCustomTextColor(
                        JarUtils.getResources().getColor(R.color.nsdk_voice_status_btn_normal_text_color));
            }
        });

        // Puts a fresh holder in the idle look before any item is bound; binding later moves the
        // button to the item's state.
        statusButton.showIdle();
    }
}
