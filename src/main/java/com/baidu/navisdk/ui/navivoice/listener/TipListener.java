package com.baidu.navisdk.ui.navivoice.listener;

import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;

/** A tap on a row's title area, which opens the action dialog. */
public interface TipListener {
    void onTipClick(VoiceDataBean dataBean);

    /**
     * Both names reach onTipClick, the one method implementers supply.
     */
    default void onTitleAreaClick(VoiceDataBean dataBean) {
        onTipClick(dataBean);
    }
}
