package com.baidu.navisdk.ui.navivoice.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.navisdk.R;

/** Holder of the banner row: a pager of event images. */
public class EventViewHolder extends BaseVoiceViewHolder {
    ViewPager viewPager;

    public EventViewHolder(View itemView) {
        super(itemView);
        // Looked up once at creation; null if the row layout lacks this id.
        viewPager = itemView.findViewById(R.id.nsdk_voice_event_viewpager);
    }
}
