/*
 * Part of the ImageWatcher stand-in (not served): puts the viewer (and the "other" view above it) over the
 * activity's content when show() is called first, opens it at the tapped picture, and closes it on back.
 */
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public final class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcher watcher;
    private View otherView;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        watcher = new ImageWatcher(activity);
        watcher.setLoader(loader);
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider provider) {
        watcher.setIndexProvider(provider);
        return this;
    }

    public ImageWatcherHelper setOtherView(View view) {
        otherView = view;
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        watcher.addOnPageChangeListener(listener);
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider provider) {
        watcher.setLoadingUIProvider(provider);
        return this;
    }

    /** Opens the viewer on urlList at the position under which the tapped view is in the group (0 if absent). */
    public void show(ImageView tapped, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        int position = 0;
        if (imageGroupList != null) {
            int index = imageGroupList.indexOfValue(tapped);
            if (index >= 0) {
                position = imageGroupList.keyAt(index);
            }
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (watcher.getParent() == null) {
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (otherView != null && otherView.getParent() == null) {
            content.addView(otherView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.show(urlList, Math.max(0, Math.min(position, urlList.size() - 1)));
        if (otherView != null) {
            otherView.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the viewer and returns true while it shows; else false. */
    public boolean handleBackPressed() {
        if (!watcher.isShowing()) {
            return false;
        }
        watcher.dismiss();
        if (otherView != null) {
            otherView.setVisibility(View.GONE);
        }
        return true;
    }
}
