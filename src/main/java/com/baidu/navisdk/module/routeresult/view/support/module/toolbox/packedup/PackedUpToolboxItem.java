/*
 * Custom RelativeLayout that inflates the packed-up toolbox item layout into itself and keeps
 * references to its icon, title and label views. All three constructors chain to the
 * three-argument one, which stores the context before initViews needs it for inflation.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.packedup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * 收起工具箱中各个图标包含的label
 */
public class PackedUpToolboxItem extends RelativeLayout {
    private Context context;
    private View contentView;
    private ImageView icon;
    private TextView labelView;
    private TextView titleView;

    public PackedUpToolboxItem(Context context) {
        this(context, null);
    }

    public PackedUpToolboxItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackedUpToolboxItem(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // JarUtils.inflate attaches the layout to this view. If it returns null, the view
        // references stay null, so any code that uses them must check first.
        contentView = JarUtils.inflate(context, R.layout.nsdk_layout_route_result_pack_up_toolbox_item, this);
        if (contentView == null) {
            return;
        }
        icon = contentView.findViewById(R.id.toolbox_iv);
        titleView = contentView.findViewById(R.id.toolbox_tv);
        labelView = contentView.findViewById(R.id.toolbox_label);
    }
}
