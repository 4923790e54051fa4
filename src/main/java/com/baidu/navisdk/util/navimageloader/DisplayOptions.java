/*
 * Immutable image display settings created through the nested Builder, which hands its two
 * resource ids to the options on build.
 */
package com.baidu.navisdk.util.navimageloader;

/**
 * How ImageLoader shows an image: the drawable while it loads and the one when it fails (0 for
 * none).
 */
public class DisplayOptions {

    private final int imageOnLoading;
    private final int imageOnFail;

    private DisplayOptions(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageOnFail = builder.imageOnFail;
    }

    public int getImageOnLoading() {
        return imageOnLoading;
    }

    public int getImageOnFail() {
        return imageOnFail;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageOnFail;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        /**
         * build copies the builder's current values, so later setter calls on the same builder do
         * not change options already built; an id that was never set stays 0.
         */
        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
