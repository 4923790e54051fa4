package com.ralvelio.trafficmanager.adapter;

import android.content.Context;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.City;

import java.util.List;

/**
 * City names for the start and end pickers of the toll lookup.
 */
public class SpinnerAdapter extends ListViewCommonAdapter<City> {

    public SpinnerAdapter(Context context, List<City> data) {
        super(context, data, R.layout.item_spinner);
    }

    @Override
    public void convertView(ListViewHolder holder, City item) {
        // Each row shows only the city's name.
        holder.setText(R.id.tvName, item.getName());
    }
}
