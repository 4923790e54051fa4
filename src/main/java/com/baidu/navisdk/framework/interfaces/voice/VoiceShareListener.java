package com.baidu.navisdk.framework.interfaces.voice;

import java.util.ArrayList;

/** Given to the VoiceManager by the hosting program: it shares a pack (to a chat app, say). */
public interface VoiceShareListener {
    /**
     * Takes a list, so several share entries go out in one call.
     */
    void onShare(ArrayList<VoiceShareData> shareList);
}
