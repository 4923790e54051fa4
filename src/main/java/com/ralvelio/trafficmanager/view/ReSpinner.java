/*
 * setSelection is overridden so that selecting the current position still reaches the
 * item-selected listener.
 */
package com.ralvelio.trafficmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that also reports choosing the item that is already selected.
 */
public class ReSpinner extends Spinner {

    public ReSpinner(Context context) {
        super(context);
    }

    public ReSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // The comparison must come before super.setSelection, because afterwards the position
        // always equals the new one.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            // Spinner skips its own callback when the selection is unchanged, so this call fills
            // that gap.
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
