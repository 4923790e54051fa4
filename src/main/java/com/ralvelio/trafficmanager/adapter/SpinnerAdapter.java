package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.City;

import java.util.List;

/**
 * City names for the start and end pickers of the toll lookup.
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<City> mData;

    public SpinnerAdapter(Context context, List<City> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public City getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(getItem(position).getName());
        return convertView;
    }
}
