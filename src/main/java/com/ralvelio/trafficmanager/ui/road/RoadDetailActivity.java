/*
 * Shows one road, received as a serialized Road in the "road" extra, on a Baidu map with a marker
 * for each service area and toll station, above a list that switches between the two kinds.
 * initViews binds the views and builds both adapters. It then sets up the map camera and markers
 * and starts a location request that keeps only its first fix. The tab buttons change the adapter
 * and currentType together, and the item click handler reads currentType to know which list a
 * tapped position refers to. The chosen item goes to ServerActivity or FeeDetailActivity along
 * with the first location fix, in lng/lat.
 */
package com.ralvelio.trafficmanager.ui.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.Road;

import java.util.ArrayList;
import java.util.List;

public class RoadDetailActivity extends BaseActivity {
    @BindView(R.id.barTitle)
    TextView barTitle;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.btnServer)
    TextView btnServer;
    @BindView(R.id.lineServer)
    View lineServer;
    @BindView(R.id.btnFeeStation)
    TextView btnFeeStation;
    @BindView(R.id.lineFeeStation)
    View lineFeeStation;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Road from the "road" extra; the adapters, camera bounds, markers and tab counts are all
     * built from its service area and toll station lists.
     */
    private Road mData;
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap; //地图对象

    private static final int TYPE_SERVER =1;
    private static final int TYPE_FEE =2;
    /**
     * Which list the ListView shows. It starts at TYPE_SERVER to match the services adapter set in
     * initViews, and only onViewClicked changes it.
     */
    private int currentType =1;
    /**
     * Set by the first location fix and 0.0 until then, so an item tapped before a fix passes 0.0
     * for both.
     */
    private double lng,lat;

    @Override
    public int getLayout() {
        return R.layout.activity_road_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The position indexes whichever list is on screen. The handler picks that list through
        // currentType, so currentType must always change together with the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                if (currentType == TYPE_SERVER) {
                    intent = new Intent(RoadDetailActivity.this, ServerActivity.class);
                    intent.putExtra("id", mData.getServiceAreaList().get(position).getId());
                    intent.putExtra("name", mData.getServiceAreaList().get(position).getName());
                } else {
                    intent = new Intent(RoadDetailActivity.this, FeeDetailActivity.class);
                    intent.putExtra("id", mData.getTollStationList().get(position).getId());
                    intent.putExtra("name", mData.getTollStationList().get(position).getName());
                }
                intent.putExtra("lng", lng);
                // ServerActivity reads latitude under this same "lag" key; renaming it on one side
                // only would leave latitude at 0.0 there.
                intent.putExtra("lag", lat);
                startActivity(intent);
            }
        });
        // Must be read before the adapters and initMap, which all read its lists; the click
        // listener above only uses it on a later tap.
        mData = (Road) getIntent().getSerializableExtra("road");
        barTitle.setText(mData.getName());
        services = new ListViewCommonAdapter<Road.ServiceAreaListBean>(this, mData.getServiceAreaList(), R.layout.item_single_text) {
            @Override
            public void convertView(ListViewHolder holder, Road.ServiceAreaListBean data) {
                holder.setText(R.id.tvTitle, data.getName());
            }
        };

        fees = new ListViewCommonAdapter<Road.TollStationListBean>(this, mData.getTollStationList(), R.layout.item_single_text) {
            @Override
            public void convertView(ListViewHolder holder, Road.TollStationListBean data) {
                holder.setText(R.id.tvTitle, data.getName());
            }
        };
        // Service areas are shown first, matching the initial currentType.
        listView.setAdapter(services);
        // initMap has to run before initLocation, because the location listener writes into
        // mBaiduMap, which is only assigned in initMap.
        initMap();
        initLocation();

    }
    @Override
    public String getBarTitle() {
        return "高速";
    }


    private void initMap() {
        mBaiduMap = mapView.getMap();
        MapView.setMapCustomEnable(true);   // 开启自定义地图模式
        mapView.showZoomControls(false);
        // Turns on the my-location layer that MyLocationListener fills with setMyLocationData.
        mBaiduMap.setMyLocationEnabled(true);
        initPoints();
        initMarker();
    }

    /**
     * Frames the camera around the road's stations. Only points inside the latitude 35–40,
     * longitude 100–110 box go into the bounds, but initMarker still draws a marker for every
     * station, including those outside the box.
     */
    private void initPoints() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();//存放所有点的经纬度
        //收集所有站点
        for (Road.ServiceAreaListBean item : mData.getServiceAreaList()) {
            LatLng point = new LatLng(item.getLat(), item.getLng());
            points.add(point);
        }
        for (Road.TollStationListBean item : mData.getTollStationList()) {
            LatLng point = new LatLng(item.getLat(), item.getLng());
            points.add(point);
        }

        for (LatLng point : points) {
            // For example, (37.5, 105.2) is included, while (30.0, 105.2) is skipped because its
            // latitude is below 35.
            if (point.latitude >= 35 && point.latitude <= 40 && point.longitude >= 100 && point.longitude <= 110) {
                builder.include(point);
            }
        }

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        // This second update replaces the zoom fitted to the bounds with level 8, so the bounds
        // mostly decide where the map is centred.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(8.0f));  //设置缩放级别
    }

    /**
     * Adds one marker per station in two batches and writes each batch's size into its tab label;
     * a road with 3 service areas gets the label 服务区(3).
     */
    private void initMarker() {
        //add服务区
        List<OverlayOptions> server = new ArrayList<>();
        for (int i = 0; i < mData.getServiceAreaList().size(); i++) {
            // The index i goes into the marker's extra info. Toll station indices also start at 0,
            // so a marker's position alone does not tell which list it came from.
            OverlayOptions overlayOptions = getMarker(i, mData.getServiceAreaList().get(i).getLat(), mData.getServiceAreaList().get(i).getLng(), R.drawable.icon_map_service);
            server.add(overlayOptions);
        }
        mBaiduMap.addOverlays(server);
        btnServer.setText("服务区(" + server.size() + ")");
        //add收费站
        List<OverlayOptions> fee = new ArrayList<>();
        for (int i = 0; i < mData.getTollStationList().size(); i++) {
            OverlayOptions overlayOptions = getMarker(i, mData.getTollStationList().get(i).getLat(), mData.getTollStationList().get(i).getLng(), R.drawable.icon_map_fee);
            fee.add(overlayOptions);
        }
        mBaiduMap.addOverlays(fee);
        btnFeeStation.setText("收费站(" + fee.size() + ")");
    }

    /**
     * Asks for a fix every 1000 ms in bd09ll coordinates. The listener stops the client after its
     * first non-null result.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(this);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        //设置locationClientOption
        mLocationClient.setLocOption(option);
        //注册LocationListener监听器
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }


    //初始化覆盖物mark
    private OverlayOptions getMarker(int position, double lat, double lng, int resource) {
        // Only builds the marker options; initMarker adds them to the map in batches. zIndex 10
        // sets the markers' drawing order.
        LatLng point = new LatLng(lat, lng);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(resource);
        //构建MarkerOption，用于在地图上添加Marker
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        return new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(10)
                .extraInfo(bundle);
    }


    /**
     * Each tab sets currentType, highlights its underline and swaps in its adapter. The item click
     * handler depends on all three staying in step.
     */
    @OnClick({R.id.btnFeeStation, R.id.btnServer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFeeStation:
                currentType = TYPE_FEE;
                lineServer.setBackgroundColor(getResources().getColor(R.color.lightGray));
                lineFeeStation.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                listView.setAdapter(fees);
                break;
            case R.id.btnServer:
                currentType = TYPE_SERVER;
                lineServer.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                lineFeeStation.setBackgroundColor(getResources().getColor(R.color.lightGray));
                listView.setAdapter(services);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause, resume and destroy events forwarded to it.
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stopping here as well covers the case where the screen closes before any fix arrived.
        mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    //继承BDAbstractLocationListener，异步获取定位结果
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            // These are the values the item click handler passes on as "lng" and "lag".
            lng = location.getLongitude();
            lat = location.getLatitude();
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locationData);
            // Stopping after the first fix keeps lng/lat fixed at that first position for the rest
            // of this screen's life.
            mLocationClient.stop();
        }
    }

    /**
     * Both adapters are assigned in initViews before any tab or item can be tapped, and
     * onViewClicked swaps between them.
     */
    private ListViewCommonAdapter<Road.TollStationListBean> fees;
    private ListViewCommonAdapter<Road.ServiceAreaListBean> services;
}
