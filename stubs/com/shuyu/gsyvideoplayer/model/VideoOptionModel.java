/* Part of the GSYVideoPlayer stand-in (not served): one decoder option; the stand-in decodes nothing, so it keeps none. */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    public VideoOptionModel(int category, String name, String value) {
    }

    public VideoOptionModel(int category, String name, int value) {
    }
}
