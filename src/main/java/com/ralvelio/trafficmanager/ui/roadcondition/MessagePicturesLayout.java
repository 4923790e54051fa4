/*
 * set() clears the grid and adds one 90dp ImageView per address, loading each with Glide. Each
 * tile's click listener reads mCallback at tap time, so setCallback may be called before or after
 * set.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;

import java.util.List;

/**
 * Thumbnails of one report's pictures, three to a row; tapping one hands the tapped view, all
 * thumbnails by index and their addresses to the callback.
 */
public class MessagePicturesLayout extends GridLayout {
    private Callback mCallback;
    private int size;
    private int gap;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        // Tile size and gap are converted from dp; at density 2 they become 180px and 8px.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void set(final List<Uri> urlList) {
        removeAllViews();
        // An empty list hides the whole grid, and any list with items shows it again.
        setVisibility(urlList.isEmpty() ? GONE : VISIBLE);
        // Index-to-view map filled during this call and shared by every tile's listener. Each tap
        // therefore hands over all thumbnails, keyed 0 to n−1 in list order.
        final SparseArray<ImageView> imageGroupList = new SparseArray<>();
        for (int i = 0; i < urlList.size(); i++) {
            final ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(getResources().getColor(R.color.lightGray));
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            // The gap is added only on the right and bottom, so the last column and last row carry
            // it too.
            lp.setMargins(0, 0, gap, gap);
            addView(iv, lp);
            imageGroupList.put(i, iv);
            Glide.with(getContext()).load(urlList.get(i)).into(iv);
            // The listener passes on the same list instance given to set, not a copy.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onThumbPictureClick(iv, imageGroupList, urlList);
                    }
                }
            });
        }
    }

    /**
     * thumb is the tapped tile; imageGroupList and urlList share the same indices.
     */
    public interface Callback {
        void onThumbPictureClick(ImageView thumb, SparseArray<ImageView> imageGroupList, List<Uri> urlList);
    }
}
