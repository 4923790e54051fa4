/*
 * Stand-in for LoadingLayout (not served): a FrameLayout whose children from the layout are the content, with a
 * loading, an empty and an error state view of its own (made on first use); each show*() call makes one of the
 * four visible. The error view shows the error text and a retry button that calls the retry listener.
 */
package ezy.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayout extends FrameLayout {

    private LinearLayout loadingView;
    private TextView emptyView;
    private LinearLayout errorView;
    private TextView errorText;
    private String errorMessage = "加载失败";
    private View.OnClickListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        show(loadingView());
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(emptyView());
    }

    public void showError() {
        show(errorView());
    }

    public void setErrorText(String text) {
        errorMessage = text;
        if (errorText != null) {
            errorText.setText(text);
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    /** Shows the given state view, or the content when it is null. */
    private void show(View state) {
        List<View> own = new ArrayList<>();
        own.add(loadingView);
        own.add(emptyView);
        own.add(errorView);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = own.contains(child);
            child.setVisibility((state == null ? !isState : child == state) ? VISIBLE : GONE);
        }
    }

    private View loadingView() {
        if (loadingView == null) {
            loadingView = column();
            loadingView.addView(new ProgressBar(getContext()));
            loadingView.addView(label("加载中..."));
            addView(loadingView, centered());
        }
        return loadingView;
    }

    private View emptyView() {
        if (emptyView == null) {
            emptyView = label("暂无数据");
            addView(emptyView, centered());
        }
        return emptyView;
    }

    private View errorView() {
        if (errorView == null) {
            errorView = column();
            errorText = label(errorMessage);
            errorView.addView(errorText);
            Button retry = new Button(getContext());
            retry.setText("重试");
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
            errorView.addView(retry);
            addView(errorView, centered());
        }
        return errorView;
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        return column;
    }

    private TextView label(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setPadding(16, 16, 16, 16);
        return label;
    }

    private static LayoutParams centered() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
