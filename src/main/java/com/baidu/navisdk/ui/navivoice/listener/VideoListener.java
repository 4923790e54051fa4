package com.baidu.navisdk.ui.navivoice.listener;

import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;

/** A tap on the card's cover when the pack has a video. */
public interface VideoListener {
    void onVideoClick(VoiceDataBean dataBean);

    /**
     * Alias; implementers supply only onVideoClick.
     */
    default void onPlayVideo(VoiceDataBean dataBean) {
        onVideoClick(dataBean);
    }
}
