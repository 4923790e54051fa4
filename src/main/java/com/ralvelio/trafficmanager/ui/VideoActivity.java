/*
 * Plays the stream whose address arrives in the url extra, using a GSY player tuned with RTSP
 * options. initPlayer sets the option list on the shared GSYVideoManager before setUp and
 * startPlayLogic, so the options apply to this playback. It also repurposes the back and
 * fullscreen buttons to close the screen. The lifecycle methods pause and resume the video along
 * with the activity and release every video on destroy.
 */
package com.ralvelio.trafficmanager.ui;

import android.view.View;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {

    private StandardGSYVideoPlayer mPlayer;
    private String url;

    @Override
    public int getLayout() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {
        // Null when the launching intent has no url extra; the value is passed straight to setUp.
        url = getIntent().getStringExtra("url");
        initPlayer();
    }

    private void initPlayer() {

        mPlayer = findViewById(R.id.view);


        // 选项类别：1 为格式选项，4 为播放器选项
        VideoOptionModel videoOptionModel = new VideoOptionModel(1, "rtsp_transport", "tcp");

        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "rtsp_flags", "prefer_tcp");
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "allowed_media_types", "video");//根据媒体类型来配置
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "timeout", 20000);//设置超时时间，单位uS
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "buffer_size", 1316);
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "infbuf", 1);  // 无限读
        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "analyzemaxduration", 100);

        list.add(videoOptionModel);

        videoOptionModel =  new VideoOptionModel(1, "probesize", 10240);

        list.add(videoOptionModel);

        videoOptionModel = new VideoOptionModel(1, "flush_packets", 1);

        list.add(videoOptionModel);

        videoOptionModel = new VideoOptionModel(4, "packet-buffering", 0);

        list.add(videoOptionModel);

        // The list goes to the manager singleton, not to the view, and must be set before setUp so
        // this playback picks it up.
        GSYVideoManager.instance().setOptionModelList(list);

        mPlayer.setUp(url,true,"");

        mPlayer.getTitleTextView().setVisibility(View.GONE);
        // The fullscreen button here does not enlarge the video; it closes the activity, just as
        // the back button does.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts loading and playing right after setup, without waiting for a tap.
        mPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players held by the shared manager so that none outlives this screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Dropping the callbacks first keeps player events from reaching this activity while it
        // closes.
        mPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
