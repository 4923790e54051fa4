package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.RoadConditionItem;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.roadcondition.MessagePicturesLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user report list: type, tag, time, text, picture thumbnails and address.
 */
public class RoadConditionAdapter extends BaseAdapter {
    private Context mContext;
    private List<RoadConditionItem> mData;
    private MessagePicturesLayout.Callback mCallback;

    public RoadConditionAdapter(Context context, List<RoadConditionItem> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setData(List<RoadConditionItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setPictureCallback(MessagePicturesLayout.Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RoadConditionItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = ListViewHolder.getHolder(mContext, R.layout.item_road_condition, convertView, parent);
        RoadConditionItem item = getItem(position);
        holder.setText(R.id.tvType, item.getType())
                .setText(R.id.tvTag, item.getTag())
                .setText(R.id.tvDate, item.getCreateTime())
                .setText(R.id.tvContent, item.getContent())
                .setText(R.id.tvAddress, item.getAddress());
        List<Uri> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getImgs())) {
            String base = System.getProperty(RetrofitFactory.BASE_URL_PROPERTY, RetrofitFactory.DEFAULT_BASE_URL);
            for (String img : item.getImgs().split("\\|")) {
                if (!TextUtils.isEmpty(img)) {
                    urls.add(Uri.parse(base + img));
                }
            }
        }
        MessagePicturesLayout pictures = holder.getView(R.id.pictures);
        pictures.setCallback(mCallback);
        pictures.set(urls);
        return holder.getConvertView();
    }
}
