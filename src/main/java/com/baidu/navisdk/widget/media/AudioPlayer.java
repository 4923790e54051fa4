/*
 * Plays one file at a time. play releases any current MediaPlayer, builds a new one on the chosen
 * stream, and prepares and starts it synchronously. The finish listener is called with the path
 * when playback completes or when the file cannot be set up. pause, resume and stop act only on
 * the current player, and release also drops the listener.
 */
package com.baidu.navisdk.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/** Plays a local audio file with the platform's MediaPlayer and tells when a file has ended. */
public class AudioPlayer {

    public interface PlayFinishListener {
        void onPlayFinish(String path);
    }

    private final boolean looping;
    private final int streamType;
    private MediaPlayer player;
    private PlayFinishListener finishListener;

    /** looping repeats a file; musicStream plays on the music stream, else on the notification one. */
    public AudioPlayer(Context context, boolean looping, boolean musicStream) {
        this.looping = looping;
        this.streamType = musicStream ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_NOTIFICATION;
    }

    public void setPlayFinishListener(PlayFinishListener listener) {
        finishListener = listener;
    }

    public void play(final String path) {
        // Releasing the previous player first means a new play call cuts off the old file without
        // calling the listener for it.
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        player.setLooping(looping);
        // With looping on, MediaPlayer does not signal completion, so the listener fires only for
        // non-looping playback.
        player.setOnCompletionListener(mp -> finished(path));
        try {
            player.setDataSource(path);
            // prepare blocks until the file is ready; a failure here or in setDataSource releases
            // the player and reports the path as finished.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stop();
            finished(path);
        }
    }

    private void finished(String path) {
        if (finishListener != null) {
            finishListener.onPlayFinish(path);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
        finishListener = null;
    }
}
