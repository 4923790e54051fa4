/*
 * Shows one search result in detail: its name, an optional phone, an image, the distance from the
 * current location, and rows specific to oil stations, toll stations or service areas. start packs
 * the kind and the MainSearchModel into an intent, and initViews unpacks them and fills the views.
 * The distance is measured from LocationUtil.mLocation, so that location has to be set before this
 * screen opens.
 */
package com.ralvelio.trafficmanager.ui.mainsearch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.MainSearchModel;
import com.ralvelio.trafficmanager.util.LocationUtil;

public class SearchDetailActivity extends BaseActivity {
    /**
     * Kind constants chosen by the caller; initViews switches on them to pick the location field
     * and the extra rows.
     */
    public static final int TYPE_OIL = 0;
    public static final int TYPE_FEE = 1;
    public static final int TYPE_SERVICE = 2;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvOilType)
    TextView tvOilType;
    @BindView(R.id.tvMTCIn)
    TextView tvMTCIn;
    @BindView(R.id.tvMTCOut)
    TextView tvMTCOut;
    @BindView(R.id.tvETCNumIn)
    TextView tvETCNumIn;
    @BindView(R.id.tvETCNumOut)
    TextView tvETCNumOut;
    @BindView(R.id.tvServiceItem)
    TextView tvServiceItem;

    /**
     * Starts from the application context, which has no task of its own, so the intent carries
     * FLAG_ACTIVITY_NEW_TASK. The model goes through the intent as a Serializable extra.
     */
    public static void start(Context ctx, int type, MainSearchModel data) {
        Intent intent = new Intent(ctx.getApplicationContext(), SearchDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        ctx.getApplicationContext().startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // A missing "type" extra falls back to TYPE_OIL.
        int type = getIntent().getIntExtra("type", TYPE_OIL);
        // The cast expects the MainSearchModel that start stored under "data".
        MainSearchModel data = (MainSearchModel) getIntent().getSerializableExtra("data");
        tvTitle.setText(data.getName());
        // The phone row is filled only when the value is non-empty and not the literal text
        // "null"; otherwise the view keeps its layout text.
        if (!TextUtils.isEmpty(data.getPhone()) && !"null".equals(data.getPhone())) {
            tvPhone.setText("电话：" + data.getPhone());
        }
        // The stored image value is appended to a fixed base prefix to form the URL that Glide
        // loads.
        Glide.with(this).load("https://images.example/" + data.getImg()).into(ivImage);
        LatLng start = new LatLng(LocationUtil.mLocation.getLatitude(), LocationUtil.mLocation.getLongitude());
        LatLng end = new LatLng(data.getLat(), data.getLng());
        // DistanceUtil returns meters as a double, and rounding gives whole meters for the
        // formatting below.
        long distance = Math.round(DistanceUtil.getDistance(start, end));
        if (distance < 1000) {
            tvDistance.setText("距离：" + distance + "米");
        } else if (distance < 10000) {
            // Between 1 and 10 km, one decimal is built with integer arithmetic and truncated
            // rather than rounded: 1234 m gives 1234/1000 = 1 and (1234/100)%10 = 2, so "1.2", and
            // 9999 m gives "9.9".
            tvDistance.setText("距离：" + distance / 1000 + "." + (distance / 100) % 10 + "公里");
        } else {
            // From 10 km up only whole kilometres are shown, again truncated, so 15678 m shows 15.
            tvDistance.setText("距离：" + distance / 1000 + "公里");
        }
        switch (type) {
            // Oil stations use the position field and make the oil types row visible.
            case TYPE_OIL: {
                tvLocation.setText("位置：" + data.getPosition());
                tvOilType.setVisibility(View.VISIBLE);
                tvOilType.setText("油品种类：" + data.getOilTypes());
            }
            break;
            // Toll stations use the address field instead of position, make the four lane-count
            // rows visible and also fill the service row text.
            case TYPE_FEE: {
                tvLocation.setText("位置：" + data.getAddress());
                tvMTCIn.setVisibility(View.VISIBLE);
                tvMTCIn.setText("人工处理入口数：" + data.getMtcEntryNum());
                tvMTCOut.setVisibility(View.VISIBLE);
                tvMTCOut.setText("人工处理出口数：" + data.getMtcExitNum());
                tvETCNumIn.setVisibility(View.VISIBLE);
                tvETCNumIn.setText("ETC入口数：" + data.getEtcEntryNum());
                tvETCNumOut.setVisibility(View.VISIBLE);
                tvETCNumOut.setText("ETC出口数：" + data.getEtcExitNum());
                tvServiceItem.setText("提供服务：" + data.getServiceItem());
            }
            break;
            // Service areas use the position field and make the service row visible.
            case TYPE_SERVICE: {
                tvLocation.setText("位置：" + data.getPosition());
                tvServiceItem.setVisibility(View.VISIBLE);
                tvServiceItem.setText("提供服务：" + data.getServiceItem());
            }
            break;
        }
    }

    @Override
    public String getBarTitle() {
        return "详情";
    }
}
