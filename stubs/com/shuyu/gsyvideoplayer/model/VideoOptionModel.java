/* Part of the GSYVideoPlayer stand-in (not served): one player option (category, name, text or number value). */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int category;
    private final String name;
    private final String valueString;
    private final int valueInt;
    private final boolean isString;

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueInt = 0;
        this.isString = true;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueString = null;
        this.valueInt = value;
        this.isString = false;
    }

    @Override
    public String toString() {
        return category + ":" + name + "=" + (isString ? valueString : String.valueOf(valueInt));
    }
}
