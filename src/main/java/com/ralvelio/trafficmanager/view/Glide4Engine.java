/*
 * Thumbnails load square: scaled to resize × resize pixels and centre-cropped, with the given
 * placeholder shown until the image arrives.
 */
package com.ralvelio.trafficmanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads the picker's thumbnails with Glide 4.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The load is tied to the passed context through Glide.with.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().placeholder(placeholder).override(resize, resize).centerCrop())
                .into(imageView);
    }
}
