/*
 * Binds each report to the row layout and feeds its images to the picture strip. setData swaps the
 * whole list and redraws, and the picture callback stored here is handed to each row's picture
 * layout when the row is bound.
 */
package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.RoadConditionItem;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.roadcondition.MessagePicturesLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user report list: type, tag, time, text, picture thumbnails and address.
 */
public class RoadConditionAdapter extends ListViewCommonAdapter<RoadConditionItem> {
    private MessagePicturesLayout.Callback mCallback;

    public RoadConditionAdapter(Context context, List<RoadConditionItem> data) {
        super(context, data, R.layout.item_road_condition);
    }

    public void setData(List<RoadConditionItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setPictureCallback(MessagePicturesLayout.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void convertView(ListViewHolder holder, RoadConditionItem item) {
        holder.setText(R.id.tvType, item.getType())
                .setText(R.id.tvTag, item.getTag())
                .setText(R.id.tvDate, item.getCreateTime())
                .setText(R.id.tvContent, item.getContent())
                .setText(R.id.tvAddress, item.getAddress());
        List<Uri> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getImgs())) {
            // The base is the system property when it is set, otherwise the factory's default; it
            // is read again for each row.
            String base = System.getProperty(RetrofitFactory.BASE_URL_PROPERTY, RetrofitFactory.DEFAULT_BASE_URL);
            // imgs holds relative paths separated by '|', and each non-empty one is prefixed with
            // the base, so "a.jpg||b.jpg" gives two URIs, base + "a.jpg" and base + "b.jpg".
            for (String img : item.getImgs().split("\\|")) {
                if (!TextUtils.isEmpty(img)) {
                    urls.add(Uri.parse(base + img));
                }
            }
        }
        MessagePicturesLayout pictures = holder.getView(R.id.pictures);
        pictures.setCallback(mCallback);
        // The callback and the list are set on every bind, including an empty list when the report
        // has no images, because rows are recycled.
        pictures.set(urls);
    }
}
