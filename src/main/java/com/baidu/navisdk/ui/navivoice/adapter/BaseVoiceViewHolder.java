package com.baidu.navisdk.ui.navivoice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holder of every voice list row. */
public class BaseVoiceViewHolder extends RecyclerView.ViewHolder {
    /**
     * A common type, so one adapter can hold rows of every kind.
     */
    public BaseVoiceViewHolder(View itemView) {
        super(itemView);
    }
}
