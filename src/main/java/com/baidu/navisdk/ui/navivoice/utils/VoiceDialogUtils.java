/*
 * Builds the two-button BNMessageDialog that asks the user to confirm using mobile data, one for
 * downloading a voice pack and one for playing a video. Both public factories pass their own
 * message and confirm label to create. create puts cancel on the first button and confirm on the
 * second.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import android.app.Activity;

import com.baidu.navisdk.ui.widget.BNBaseDialog;
import com.baidu.navisdk.ui.widget.BNMessageDialog;

/** The confirm dialogs shown off wifi before a download or a video. */
public final class VoiceDialogUtils {
    private VoiceDialogUtils() {
    }

    public static BNMessageDialog createItemDialog(Activity activity, BNBaseDialog.OnNaviClickListener confirm,
                                                   BNBaseDialog.OnNaviClickListener cancel) {
        return create(activity, "当前为非WiFi网络，下载语音包将消耗流量，是否继续？", "下载", confirm, cancel);
    }

    public static BNMessageDialog createWifiDialog(Activity activity, BNBaseDialog.OnNaviClickListener confirm,
                                                   BNBaseDialog.OnNaviClickListener cancel) {
        return create(activity, "当前为非WiFi网络，播放视频将消耗流量，是否继续？", "播放", confirm, cancel);
    }

    /**
     * The dialog is returned unshown, so callers must call show(). The first button always reads
     * 取消 and runs cancel, and either tap dismisses the dialog before its listener runs.
     */
    private static BNMessageDialog create(Activity activity, String message, String confirmText,
                                          BNBaseDialog.OnNaviClickListener confirm,
                                          BNBaseDialog.OnNaviClickListener cancel) {
        return new BNMessageDialog(activity)
                .setMessage(message)
                .setFirstBtnText("取消")
                .setSecondBtnText(confirmText)
                .setOnFirstBtnClickListener(cancel)
                .setOnSecondBtnClickListener(confirm);
    }
}
