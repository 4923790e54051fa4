/*
 * Adapter for one page of the menu grid over a shared list; a position on the page maps to a list
 * index by adding page * pageSize.
 */
package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.model.MainMenuItem;

import java.util.List;

/**
 * One page of the main menu grid: the items from page * pageSize on, at most pageSize of them.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MainMenuItem> mData;
    private int mPage;
    private int mPageSize;

    public GridViewAdapter(Context context, List<MainMenuItem> data, int page, int pageSize) {
        this.mContext = context;
        this.mData = data;
        this.mPage = page;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The count is the number of items left from this page's start, capped at pageSize and
        // never negative. With 10 items and pageSize 8, page 0 gives 8, page 1 gives 2, and page 2
        // gives 0 because 10 - 16 is negative.
        return Math.max(0, Math.min(mPageSize, mData.size() - mPage * mPageSize));
    }

    @Override
    public MainMenuItem getItem(int position) {
        return mData.get(mPage * mPageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's index in the whole list, so items on different pages get different
        // ids.
        return mPage * mPageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated without being attached to the grid; a recycled view is reused
            // and just refilled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_menu, parent, false);
        }
        MainMenuItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());
        return convertView;
    }
}
