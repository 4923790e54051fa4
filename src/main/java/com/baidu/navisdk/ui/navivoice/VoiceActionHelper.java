package com.baidu.navisdk.ui.navivoice;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.ui.navivoice.abstraction.VoicePageAction;
import com.baidu.navisdk.ui.navivoice.control.VoiceDataCenter;
import com.baidu.navisdk.ui.util.TipTool;

/** Starts the downloads that a deep link asks for. */
public class VoiceActionHelper {
    private final VoicePageAction action;

    public VoiceActionHelper(VoicePageAction action) {
        this.action = action;
    }

    public boolean download(String taskId, String title) {
        // Passes "xd" as from. The title is used only by the notice in the overload below.
        return action.startDownload(taskId, "xd");
    }

    /** Off wifi: tells the user the size that goes over mobile data, then downloads. */
    public boolean download(String taskId, String title, int size) {
        // The notice does not wait for the user: the download starts right after it.
        TipTool.onCreateToastDialog(AppContext.getInstance().getContext(),
                "正在使用移动网络下载" + title + "（" + VoiceDataCenter.getInstance().formatSize(size) + "）");
        return download(taskId, title);
    }
}
