/*
 * Generic BaseAdapter that leaves only binding to subclasses: getView gets a holder for the row
 * layout, passes it with the row's item to convertView, and returns the holder's view.
 */
package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: each row goes through a ListViewHolder, and subclasses fill it
 * in convertView.
 */
public abstract class ListViewCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    private int mLayoutRes;

    public ListViewCommonAdapter(Context context, List<T> data, int layoutRes) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // Null data shows as an empty list, so getView and getItem are not asked for any row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = ListViewHolder.getHolder(mContext, mLayoutRes, convertView, parent);
        convertView(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convertView(ListViewHolder holder, T t);
}
