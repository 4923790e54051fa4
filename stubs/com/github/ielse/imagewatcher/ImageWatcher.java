/*
 * Stand-in for the ImageWatcher viewer (not served): a full-screen black overlay with a ViewPager of the given
 * pictures, each loaded full size through the Loader (a loading view from the LoadingUIProvider while it loads),
 * the IndexProvider's view told of each page change. Opened and closed by ImageWatcherHelper.
 */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen pager that shows each picture in a fit-centred ImageView with no pinch zoom or
 * drag to dismiss, unlike the library's ImageWatcher, which lets the user zoom and drag the
 * pictures.
 */
public class ImageWatcher extends FrameLayout {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface IndexProvider {
        View initialView(Context context);

        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    private final ViewPager pager;
    private final List<Uri> dataList = new ArrayList<>();
    private Loader loader;
    private IndexProvider indexProvider;
    private View indexView;
    private LoadingUIProvider loadingUIProvider;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyIndex(position);
            }
        });
        setVisibility(GONE);
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void setIndexProvider(IndexProvider provider) {
        if (indexView != null) {
            removeView(indexView);
        }
        indexProvider = provider;
        indexView = provider == null ? null : provider.initialView(getContext());
        if (indexView != null) {
            addView(indexView, indexView.getLayoutParams() != null ? indexView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    void setLoadingUIProvider(LoadingUIProvider provider) {
        loadingUIProvider = provider;
    }

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /**
     * The viewer opens at once by switching visibility, with no opening animation from the tapped
     * thumbnail as the library plays; dismiss likewise closes without animation.
     */
    void show(List<Uri> urls, int position) {
        dataList.clear();
        dataList.addAll(urls);
        pager.setAdapter(new Pages());
        pager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        notifyIndex(position);
    }

    void dismiss() {
        setVisibility(GONE);
        pager.setAdapter(null);
    }

    boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void notifyIndex(int position) {
        if (indexProvider != null) {
            indexProvider.onPageChanged(this, position, dataList);
        }
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(getContext());
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final View loadView = loadingUIProvider == null ? null : loadingUIProvider.initialView(getContext());
            if (loadView != null) {
                page.addView(loadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            container.addView(page);
            if (loader != null) {
                loader.load(getContext(), dataList.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        stopLoading(loadView);
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        image.setImageDrawable(placeholder);
                        if (loadView != null) {
                            loadView.setVisibility(VISIBLE);
                            loadingUIProvider.start(loadView);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        stopLoading(loadView);
                        image.setImageDrawable(errorDrawable);
                    }
                });
            }
            return page;
        }

        private void stopLoading(View loadView) {
            if (loadView != null) {
                loadingUIProvider.stop(loadView);
                loadView.setVisibility(GONE);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
