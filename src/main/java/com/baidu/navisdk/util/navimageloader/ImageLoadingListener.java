/*
 * Callbacks from ImageLoader: one when a load starts and one when a bitmap arrives.
 */
package com.baidu.navisdk.util.navimageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, int extra);
}
