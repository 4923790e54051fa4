/*
 * Shows a titled list dialog whose rows are built from parallel arrays of texts and colors.
 * Callers set the title, texts, colors and listener, then must call refresh to build the rows
 * before showing. A tap on row i dismisses the dialog and then reports position i to the listener.
 */
package com.baidu.navisdk.ui.navivoice.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

/** A pack's action dialog: its title and one row per action; a tap on a row closes it. */
public class ActionDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final TextView titleView;
    private final LinearLayout itemsView;
    /**
     * Empty until set, so refresh with no texts gives no rows.
     */
    private String[] texts = new String[0];
    /**
     * May be shorter than texts, in which case the extra rows keep the default text color.
     */
    private int[] colors = new int[0];
    private OnItemClickListener listener;

    public ActionDialog(Activity activity) {
        super(activity);
        View root = JarUtils.inflate(activity, R.layout.nsdk_voice_action_dialog, null);
        titleView = root.findViewById(R.id.nsdk_voice_action_dialog_title);
        itemsView = root.findViewById(R.id.nsdk_voice_action_dialog_items);
        setContentView(root);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTexts(String[] texts) {
        // The array reference is kept as given, and rows are not rebuilt until refresh is called.
        this.texts = texts;
    }

    public void setTextColors(int[] colors) {
        this.colors = colors;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the rows from the texts and colors set. */
    public void refresh() {
        // Clears the old rows so that repeated refresh calls do not duplicate them.
        itemsView.removeAllViews();
        // Converts 14 dp to pixels: at density 3 this is 42 px on every side.
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 14);
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(texts[i]);
            if (i < colors.length) {
                item.setTextColor(colors[i]);
            }
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            itemsView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
