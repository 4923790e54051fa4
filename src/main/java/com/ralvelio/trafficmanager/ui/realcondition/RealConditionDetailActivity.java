/*
 * Shows one road-condition item received in the "data" intent extra: an optional image, title,
 * time, content, responsible person and department, plus a map at the item's location. initViews
 * reads the item, fills the text, and sets up the map layer with the stored location fix. If
 * latitude or longitude is empty it hides the map; otherwise it animates to the point and adds one
 * marker. The map view is told about the activity's pause, resume and destroy.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.RealRoadCondition;
import com.ralvelio.trafficmanager.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class RealConditionDetailActivity extends BaseActivity {
    @BindView(R.id.tvPubName)
    TextView tvPubName;
    @BindView(R.id.tvPubOrg)
    TextView tvPubOrg;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.tvContent)
    TextView tvContent;
    private BaiduMap mBaiduMap;
    /**
     * Set once in initViews, and every other method reads it.
     */
    private RealRoadCondition mData;

    @Override
    public int getLayout() {
        return R.layout.activity_real_condition_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Both list screens put the item under "data". Every line below reads mData, so the screen
        // depends on that extra being present.
        mData = (RealRoadCondition) getIntent().getSerializableExtra("data");
        // The image view becomes visible only when a non-empty path exists. That path is appended
        // to a fixed base URL for Glide to load.
        if (mData.getImg() != null && !TextUtils.isEmpty(mData.getImg())) {
            ivContent.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://traffic-api.example/" + mData.getImg()).into(ivContent);
        }
        tvTitle.setText(mData.getSummary());
        tvDate.setText(mData.getCreateTime());
        tvContent.setText(mData.getContent());
        // A null name or department shows only the label, with nothing after it.
        tvPubName.setText("部门负责人：" + (mData.getPubName() == null ? "" : mData.getPubName()));
        tvPubOrg.setText("相关部门：" + (mData.getPubOrg() == null ? "" : mData.getPubOrg()));
        // initMap runs before the coordinate check, so the location layer is set up even when the
        // map ends up hidden.
        initMap();
        if (TextUtils.isEmpty(mData.getLat()) || TextUtils.isEmpty(mData.getLng())) {
            mapView.setVisibility(View.GONE);
        } else {
            initPoints();
            initMarker();

        }

    }

    private void initMap() {
        mBaiduMap = mapView.getMap();

        // 关闭个性化地图样式
        MapView.setMapCustomEnable(false);

        // 设置是否显示缩放控件
        mapView.showZoomControls(false);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Requires LocationUtil.mLocation to already hold a fix, since its fields are read
        // directly.
        BDLocation bdLocation = LocationUtil.mLocation;
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * Places a single marker on the item's coordinates. It is called only after initViews has
     * checked that both are non-empty.
     */
    private void initMarker() {
        List<OverlayOptions> infos = new ArrayList<>();
        infos.add(getMarker(1, Double.parseDouble(mData.getLat()), Double.parseDouble(mData.getLng()), R.drawable.icon_map_working));
        mBaiduMap.addOverlays(infos);
    }

    /**
     * The bundle stores the index under "position", and here that index is always 1.
     */
    private OverlayOptions getMarker(int index, double lat, double lng, int icon) {
        LatLng point = new LatLng(lat, lng);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(icon);
        Bundle b = new Bundle();
        b.putInt("position", index);
        // 构建MarkerOption，用于在地图上添加Marker
        return new MarkerOptions().position(point).icon(bitmap)
                .zIndex(10).extraInfo(b);
    }

    /**
     * Animates to the item's point at zoom 14, which matches what tapping a row does on the list
     * screen.
     */
    private void initPoints() {
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(new LatLng(Double.parseDouble(mData.getLat()), Double.parseDouble(mData.getLng())))
                .zoom(14)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public String getBarTitle() {
        return "路况详情";
    }
}
