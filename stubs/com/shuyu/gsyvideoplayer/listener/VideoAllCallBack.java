/* Part of the GSYVideoPlayer stand-in (not served): what a player reports to its owner. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);
}
