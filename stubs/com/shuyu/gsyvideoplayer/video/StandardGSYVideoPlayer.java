/*
 * Stand-in for GSYVideoPlayer's standard player view (not served; no video is decoded here): a plain dark view
 * with a title, a back and a fullscreen button and a state line. It takes the URL and goes through the player
 * states: normal -> preparing -> playing <-> paused, released back to normal; an empty URL is an error.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private final TextView titleView;
    private final TextView backButton;
    private final TextView fullscreenButton;
    private final TextView stateView;
    private String url;
    private int state = CURRENT_STATE_NORMAL;
    private VideoAllCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = text(Color.WHITE, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        backButton = text(Color.WHITE, Gravity.TOP | Gravity.START);
        backButton.setText("返回");
        fullscreenButton = text(Color.WHITE, Gravity.BOTTOM | Gravity.END);
        fullscreenButton.setText("全屏");
        stateView = text(Color.LTGRAY, Gravity.CENTER);
        showState();
    }

    private TextView text(int color, int gravity) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        view.setPadding(16, 16, 16, 16);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /**
     * cacheWithPlay is ignored in this stub, whereas GSYVideoPlayer uses it to cache the stream
     * while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        state = CURRENT_STATE_NORMAL;
        showState();
        return true;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The stub decodes nothing: it reports onStartPrepared and then onPrepared straight away on
     * the calling thread and sets the playing state, whereas GSYVideoPlayer prepares the stream
     * asynchronously and reports onPrepared only once the decoder is ready.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            state = CURRENT_STATE_ERROR;
            showState();
            return;
        }
        GSYVideoManager.instance().register(this);
        state = CURRENT_STATE_PREPAREING;
        if (callBack != null) {
            callBack.onStartPrepared(url);
        }
        state = CURRENT_STATE_PLAYING;
        showState();
        if (callBack != null) {
            callBack.onPrepared(url);
        }
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING) {
            state = CURRENT_STATE_PAUSE;
            showState();
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            state = CURRENT_STATE_PLAYING;
            showState();
        }
    }

    public boolean isInPlayingState() {
        return state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
    }

    /** Called by the manager when it releases every player. */
    public void release() {
        state = CURRENT_STATE_NORMAL;
        showState();
    }

    private void showState() {
        switch (state) {
            case CURRENT_STATE_PLAYING:
                stateView.setText("播放中");
                break;
            case CURRENT_STATE_PAUSE:
                stateView.setText("已暂停");
                break;
            case CURRENT_STATE_ERROR:
                stateView.setText("播放失败");
                break;
            default:
                stateView.setText("");
                break;
        }
    }
}
