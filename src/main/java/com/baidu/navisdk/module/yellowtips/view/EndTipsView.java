/*
 * Shows a banner with an HTML tips text, up to three end-point buttons and a close control, all
 * built from the YellowTipsModel held by the banner model. onCreate inflates the layout, findViews
 * looks up and wires the views, and fillViews copies the model's text and button titles into them.
 * Each tap goes to the shared viewListener together with the banner model and an action code: 1
 * for close, and 3, 4 and 5 for the first, second and third button. Hiding plays no animation; it
 * just removes the content container from layout.
 */
package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.R;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

import java.util.List;

/**
 * 终点黄条view
 */
public class EndTipsView extends YellowTipsBaseView {

    /**
     * Taken from bannerModel in fillViews and null until then.
     */
    private YellowTipsModel endTipsModel;

    EndTipsView(Activity activity, YellowBannerParams params) {
        super(activity, params);
    }

    private TextView tipsTextView = null;

    private View closeLayout = null;

    private TextView endPointName1 = null;
    private TextView endPointName2 = null;
    private TextView endPointName3 = null;

    /**
     * Holds the three button views by position, so fillViews can match them to the button list by
     * index.
     */
    private TextView[] endPointNameViews = new TextView[3];

    /**
     * One listener serves all three buttons and tells them apart by view id, so action codes 3, 4
     * and 5 follow the button order in the layout.
     */
    private android.view.View.OnClickListener endPointClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.end_point_name1) {
                viewListener.onAction(EndTipsView.this, 3, bannerModel);

            } else if (id == R.id.end_point_name2) {
                viewListener.onAction(EndTipsView.this, 4, bannerModel);

            } else if (id == R.id.end_point_name3) {
                viewListener.onAction(EndTipsView.this, 5, bannerModel);

            }
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewListener.onAction(EndTipsView.this, 1, bannerModel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.nsdk_layout_route_banner_yellow_end_tips);
        // Views must be looked up before fillViews fills them.
        findViews();
        fillViews();
    }


    private void findViews() {
        tipsTextView = findView(R.id.end_point_yellow_tips);
        endPointName1 = findView(R.id.end_point_name1);
        endPointName2 = findView(R.id.end_point_name2);
        endPointName3 = findView(R.id.end_point_name3);
        closeLayout = findView(R.id.end_point_yellow_tips_close_layout);
        endPointName1.setOnClickListener(endPointClickListener);
        endPointName2.setOnClickListener(endPointClickListener);
        endPointName3.setOnClickListener(endPointClickListener);
        closeLayout.setOnClickListener(closeClickListener);
        endPointNameViews[0] = endPointName1;
        endPointNameViews[1] = endPointName2;
        endPointNameViews[2] = endPointName3;
    }

    private void fillViews() {
        endTipsModel = bannerModel.getTipsModel();
        if (endTipsModel == null) {
            return;
        }
        List<Cars.Content.YellowTipsList.end_button_info> endButtonInfoList = endTipsModel.getEndButtonInfoList();
        // With no model or no buttons the method returns before setting any text, so the views
        // keep whatever the layout gives them.
        if (endButtonInfoList == null || endButtonInfoList.size() <= 0) {
            return;
        }
        // Records a statistic with the tips type and the button count, both as strings, when the
        // list holds at most three entries.
        if (endButtonInfoList.size() < 4) {
            UserOpStatistic.getInstance().add("2.h.1",
                    endTipsModel.getTipsType() + "", endTipsModel.getEndButtonInfoList().size() + "", null);
        }
        tipsTextView.setText(Html.fromHtml(endTipsModel.getContent()));
        // Buttons past the end of the list are set GONE. For example, a list of two shows buttons
        // 1 and 2 and hides button 3. Entries after the third are never shown.
        for (int i = 0; i < endPointNameViews.length; i++) {
            if (i >= endButtonInfoList.size()) {
                endPointNameViews[i].setVisibility(View.GONE);
            } else {
                endPointNameViews[i].setVisibility(View.VISIBLE);
                Cars.Content.YellowTipsList.end_button_info endButtonInfo = endButtonInfoList.get(i);
                styleEndButton(endPointNameViews[i], endButtonInfo);
            }
        }
    }


    /**
     * 设置终点按钮样式
     */
    private void styleEndButton(TextView textView, Cars.Content.YellowTipsList.end_button_info btnInfo) {
        // Each button gets its own rounded background: a 2 dp corner radius converted to pixels, a
        // 2-pixel border and a fill colour from resources. The title is then rendered as HTML.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(ScreenUtil.getInstance().dip2px(2));
        gd.setStroke(2, activity.getResources().getColor(R.color.nsdk_end_remind_btn_bg_border_color));
        gd.setColor(activity.getResources().getColor(R.color.nsdk_end_remind_btn_bg_solid_color));
        textView.setBackgroundDrawable(gd);
        textView.setText(Html.fromHtml(btnInfo.getBtnTitle()));
    }

    @Override
    protected boolean onPrepare() {
        return super.onPrepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onHideAnimation() {
        // The container is removed from layout at once, with no animation.
        contentContainer.setVisibility(View.GONE);
    }
}
