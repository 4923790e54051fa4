/*
 * Wraps one inflated list row and caches its child views by id, so repeated lookups skip
 * findViewById. The holder stores itself as the row's tag, which is how getHolder finds it again
 * for a recycled row. The chained setters then fill in text, colours, images and click handlers.
 */
package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class ListViewHolder {
    private Context mContext;
    private View mConvertView;
    private Map<Integer, View> mViewMap;

    public ListViewHolder(Context context, int ItemResId, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(ItemResId, parent, false);
        mViewMap = new HashMap<>();
        mConvertView.setTag(this);
        this.mContext = context;
    }

    /**
     * A non-null convertView must have been created by this class; otherwise its tag is not a
     * ListViewHolder and the cast fails.
     */
    public synchronized static ListViewHolder getHolder(Context context, int ItemResId, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new ListViewHolder(context, ItemResId, parent);
        } else {
            return (ListViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <T extends View> T getView(int resId) {
        // A lookup that found nothing is cached as null too, since containsKey is true for that
        // id.
        if (mViewMap.containsKey(resId)) {
            return (T) mViewMap.get(resId);
        }
        View view = mConvertView.findViewById(resId);
        mViewMap.put(resId, view);
        return (T) view;
    }

    public ListViewHolder setText(int resId, String str) {
        View view = getView(resId);
        ((TextView) view).setText(str);
        return this;
    }

    public ListViewHolder setTextColor(int resId, int colorId) {
        View view = getView(resId);
        ((TextView) view).setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public ListViewHolder setImg(int viewResId, int resId) {
        View view = getView(viewResId);
        Glide.with(mContext).load(resId).into((ImageView) view);
        return this;
    }

    public ListViewHolder setImg(int viewResId, String url) {
        View view = getView(viewResId);
        // An empty url, or one equal to the bare site root, loads nothing, so a recycled row keeps
        // whatever image it last showed.
        if (!TextUtils.isEmpty(url) && (!"https://app.example/".equals(url))) {
            Glide.with(mContext).load(url).into((ImageView) view);
        }
        return this;
    }

    public ListViewHolder setOnClick(int resId, View.OnClickListener onClickListener) {
        View view = getView(resId);
        view.setOnClickListener(onClickListener);
        return this;
    }
}
