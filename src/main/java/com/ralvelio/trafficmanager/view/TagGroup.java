/*
 * setTags replaces every child with a tappable TextView. mChecked tracks the single chosen tag and
 * resets the previous one on each tap. onMeasure and onLayout run the same left-to-right wrapping
 * walk with the same spacing, so children land where the measured size allowed.
 */
package com.ralvelio.trafficmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;

/**
 * Tags laid out in rows that wrap; tapping one marks it chosen and reports its text.
 */
public class TagGroup extends ViewGroup {
    /**
     * 8dp in pixels. It serves as the gap between tags and between rows, and as the tag padding:
     * twice this horizontally and once vertically.
     */
    private int spacing;
    private OnTagClickListener mListener;
    /**
     * The currently chosen tag, or null when none has been tapped since the last setTags.
     */
    private TextView mChecked;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setTags(String[] tags) {
        removeAllViews();
        // The old views are gone, so any previous choice is dropped.
        mChecked = null;
        for (String tag : tags) {
            final TextView tv = new TextView(getContext());
            tv.setText(tag);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setBackgroundResource(R.drawable.bg_weather_tab_left);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag that is already chosen resets it, re-checks it and still
                    // reports its text to the listener.
                    if (mChecked != null) {
                        mChecked.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mChecked.setBackgroundResource(R.drawable.bg_weather_tab_left);
                    }
                    mChecked = tv;
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.bg_weather_tab_left_checked);
                    if (mListener != null) {
                        mListener.onTagClick(tv.getText().toString());
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps when it would cross the right padding, but never as the first tag of a
            // row. A tag wider than the whole row therefore sits alone on its own row.
            if (x + child.getMeasuredWidth() + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // The trailing spacing is excluded from usedWidth. With zero padding, spacing 16,
            // width 200 and three 80px tags: x goes 96 then 192. The third tag wraps because 272 >
            // 200, so usedWidth stays 176.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize keeps the wanted width and height within what the parent's specs allow.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are wrapped against the width actually assigned here, using the same rule as
        // onMeasure.
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Positions are relative to this view; each tag keeps the size measured for it in
            // onMeasure.
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Receives the text of the tapped tag each time any tag is tapped.
     */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
