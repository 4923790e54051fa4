package com.baidu.navisdk.ui.navivoice.abstraction;

/** Contract between the voice pages and the parent page that holds them. */
public interface VoicePageContract {

    /** State the parent page shares with its voice pages. */
    interface VoicePageData {
        /** The square page has shown the server's list. */
        void notifySquareLoaded();

        /** The audition clip URL of a pack from the loaded square list, or null. */
        String queryByTaskId(String taskId);
    }
}
