/*
 * Part of the GSYVideoPlayer stand-in (not served; the real player decodes with a native library): takes the
 * decoder options, which nothing here decodes with, and keeps the players that are playing, so that they can be
 * paused and released together.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> options) {
    }

    public void register(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public static void onPause() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(INSTANCE.players)) {
            player.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(INSTANCE.players)) {
            player.release();
        }
        INSTANCE.players.clear();
    }
}
