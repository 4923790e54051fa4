/*
 * Hub screen for ETC services with three buttons: the guide button opens DealGuideActivity, the
 * receipt button opens ReceiptActivity, and the fee button only shows a toast.
 */
package com.ralvelio.trafficmanager.ui.etc;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * ETC页面
 */
public class ETCActivity extends BaseActivity {

    //页面布局
    @Override
    public int getLayout() {
        return R.layout.activity_etc;
    }

    //初始化视图
    @Override
    public void initViews() {
        // Binding here is what connects the @OnClick handler below to its three buttons.
        ButterKnife.bind(this);
    }

    /**
     * 标题
     */
    @Override
    public String getBarTitle() {
        return "ETC服务";
    }

    @OnClick({R.id.btnGuide, R.id.btnFee, R.id.btnRecipe})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick can reach this switch.
        switch (view.getId()) {
            case R.id.btnGuide:
                //办理指南
                startActivity(new Intent(this, DealGuideActivity.class));
                break;
            case R.id.btnRecipe:
                //电子发票
                startActivity(new Intent(this, ReceiptActivity.class));
                break;

            // The fee button stays on this screen and only shows a short "under construction"
            // message.
            case R.id.btnFee:
                //费用查询
                toast("正在努力建设中");
                break;
        }
    }
}
