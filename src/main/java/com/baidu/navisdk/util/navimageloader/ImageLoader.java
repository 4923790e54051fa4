/*
 * Turns DisplayOptions into Glide request options and starts a bitmap load into the given view.
 * The listener gets onLoadingStarted before the load is queued and onLoadingComplete when Glide
 * delivers a bitmap; it is not told when a load fails.
 */
package com.baidu.navisdk.util.navimageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images from URLs into image views (through Glide), showing the options' drawables while
 * loading and on failure. Call on the main thread.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(final String uri, final ImageView imageView, DisplayOptions options,
                             final ImageLoadingListener listener) {
        // Without a view there is nowhere to load into, so the call does nothing and the listener
        // is never called.
        if (imageView == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        // A resource id of 0 means unset, so no placeholder or error drawable is applied for it.
        if (options != null && options.getImageOnLoading() != 0) {
            requestOptions = requestOptions.placeholder(options.getImageOnLoading());
        }
        if (options != null && options.getImageOnFail() != 0) {
            requestOptions = requestOptions.error(options.getImageOnFail());
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        // The request is bound to the application context rather than to an activity or fragment
        // lifecycle.
        Glide.with(imageView.getContext().getApplicationContext())
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(uri, imageView, resource, 0);
                        }
                        // Returning false still lets Glide set the bitmap on the view; the
                        // listener is called before that, with extra always 0.
                        return false;
                    }
                })
                .into(imageView);
    }
}
