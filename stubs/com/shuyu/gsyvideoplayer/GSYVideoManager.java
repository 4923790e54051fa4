/*
 * Part of the GSYVideoPlayer stand-in (not served; the real player decodes with a native library): keeps the
 * option list for the players that start after it is set, and the players that are playing, so that they can be
 * paused and released together.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final List<VideoOptionModel> optionModelList = new ArrayList<>();
    private final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> options) {
        optionModelList.clear();
        if (options != null) {
            optionModelList.addAll(options);
        }
    }

    /** The options a player takes when it starts. */
    public List<VideoOptionModel> getOptionModelList() {
        return new ArrayList<>(optionModelList);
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
