/*
 * getItemOffsets reserves mSize pixels to the right of and below each item, including the last.
 * onDraw then fills both strips with mPaint.
 */
package com.ralvelio.trafficmanager.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size (px) after every item of a RecyclerView and paints it in the given
 * colour.
 */
public class BlankRecyclerDivider extends RecyclerView.ItemDecoration {
    private int mSize;
    private Paint mPaint;

    public BlankRecyclerDivider(int size, int color) {
        this.mSize = size;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom are offset, so the first row and first column get no leading gap.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip reaches mSize below the item to cover the corner. For size 10 and a
            // child at (0,0)-(100,50), it paints (100,0)-(110,60).
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            // The bottom strip spans just the item's width; in the same example it paints
            // (0,50)-(100,60).
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
        }
    }
}
