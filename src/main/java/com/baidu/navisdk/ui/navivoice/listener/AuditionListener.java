package com.baidu.navisdk.ui.navivoice.listener;

import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;

/**
 * Audition taps of a row: the adapters call onPlay and onStop; the square presenter implements
 * onPlayClick/onPauseClick and the downloads presenter onPlay/onPause.
 */
public interface AuditionListener {
    /**
     * Play maps to onPlayClick by default; the downloads presenter overrides onPlay itself.
     */
    default void onPlay(VoiceDataBean dataBean) {
        onPlayClick(dataBean);
    }

    /**
     * Stop passes through onPause, so each presenter receives it as its own pause.
     */
    default void onStop(VoiceDataBean dataBean) {
        onPause(dataBean);
    }

    default void onPause(VoiceDataBean dataBean) {
        onPauseClick(dataBean);
    }

    default void onPlayClick(VoiceDataBean dataBean) {
    }

    default void onPauseClick(VoiceDataBean dataBean) {
    }
}
