package com.baidu.navisdk.framework.interfaces.voice;

import android.os.Bundle;

/** Given to the voice pages by the parent page: opens other pages (4 = the video player). */
public interface VoiceFrameworkControl {
    /**
     * pageType selects the page, 4 being the video player.
     */
    void jumpPage(int pageType, Bundle argument);
}
