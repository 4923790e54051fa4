/*
 * Fetches the current road-condition list from the trip API and shows it both as a list and as
 * markers on a Baidu map. initViews binds the views, wires row taps, sets up the map from the
 * stored location fix, creates the service and starts the request. A 200 response goes to onData,
 * which fills the list, fits the map to the in-range points and then adds the markers. Tapping a
 * row pans the map to that item, and the row's button opens RealConditionDetailActivity with the
 * item attached. The map view follows the activity lifecycle, and the pending request is disposed
 * on destroy.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.baidu.mapapi.model.LatLngBounds;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.TripApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.RealRoadCondition;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.util.LocationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RealConditionActivity extends BaseActivity {
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.listView)
    ListView listView;
    private BaiduMap mBaiduMap;
    /**
     * Stays null until the first non-empty response arrives. The row click handler, initMarker and
     * initPoints all read it.
     */
    private List<RealRoadCondition> mData;
    private TripApi service;
    /**
     * Set by getData so that onDestroy can cancel a request that is still running.
     */
    private Disposable mDisposable;

    @Override
    public int getLayout() {
        return R.layout.activity_real_condition;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Latitude and longitude arrive as strings; an item without them has no place to
                // pan to. mData is set only once data has loaded, and the list has no rows before
                // that.
                if (TextUtils.isEmpty(mData.get(position).getLat()) || TextUtils.isEmpty(mData.get(position).getLng())) return;
                // Non-numeric text here would make parseDouble throw NumberFormatException. The
                // animated move centres on the item at zoom 14, the same view the detail screen
                // opens with.
                LatLng center = new LatLng(Double.parseDouble(mData.get(position).getLat()), Double.parseDouble(mData.get(position).getLng()));
                //定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(center)
                        .zoom(14)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
        });
        // initMap must run before getData, because onData draws on mBaiduMap.
        initMap();
        service = RetrofitFactory.instance.create(TripApi.class);
        getData();
    }

    @Override
    public String getBarTitle() {
        return "实时路况";
    }

    /**
     * Turns off custom styles and zoom buttons, then shows the user's position from the fix in
     * LocationUtil.mLocation. That field must already hold a location when this screen opens,
     * since its radius, direction and coordinates are read directly.
     */
    private void initMap() {
        mBaiduMap = mapView.getMap();

        // 关闭个性化地图样式
        MapView.setMapCustomEnable(false);

        // 设置是否显示缩放控件
        mapView.showZoomControls(false);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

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
     * Adds one marker for each item that has both coordinates, all in a single addOverlays call.
     * Each marker keeps its list index, so skipped items leave gaps: if only items 0 and 2 have
     * coordinates, the markers carry positions 0 and 2.
     */
    private void initMarker() {
        List<OverlayOptions> infos = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.isEmpty(mData.get(i).getLat()) || TextUtils.isEmpty(mData.get(i).getLng())) continue;
            infos.add(getMarker(i, Double.parseDouble(mData.get(i).getLat()), Double.parseDouble(mData.get(i).getLng()), R.drawable.icon_map_service));
        }
        mBaiduMap.addOverlays(infos);
    }

    /**
     * Builds the marker options without adding them. The bundle stores the list index under
     * "position", and zIndex 10 draws the marker above lower overlays.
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
     * Fits the map to the items' coordinates. Only points inside latitude 35–40 and longitude
     * 100–110 count toward the bounds. For example, (36.5, 104.2) is included, while (39.9, 116.4)
     * is left out because its longitude is above 110. The bounds set the centre, and the following
     * zoomTo call then fixes the zoom at 8.
     */
    private void initPoints() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();
        for (RealRoadCondition item : mData) {
            if (TextUtils.isEmpty(item.getLat()) || TextUtils.isEmpty(item.getLng())) continue;
            points.add(new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng())));
        }
        // 遍历这些点，设置经纬度范围
        for (LatLng latLng : points) {
            // 根据经纬度判断是否越界，把不正常的数据过滤出去
            int westLongitude = 100;
            int eastLongitude = 110;
            int southLatitude = 35;
            int northLatitude = 40;
            if (latLng.latitude >= southLatitude
                    && latLng.latitude <= northLatitude
                    && latLng.longitude >= westLongitude
                    && latLng.longitude <= eastLongitude) {
                builder.include(latLng);
            }
        }
        //设置新的中心点
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        //设置新的缩放级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(8.0f));
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread. Code 200
     * passes the list to onData, any other code shows the server's message, and a thrown error
     * shows a generic text.
     */
    private void getData() {
        mDisposable = service.getRealCondition().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<RealRoadCondition>>>() {
                    @Override
                    public void accept(BaseResponse<List<RealRoadCondition>> listBaseResponse) throws Exception {
                        if (listBaseResponse.getCode() == 200) {
                            onData(listBaseResponse.getData());
                        } else {
                            toast(listBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("数据异常");
                    }
                });
    }

    /**
     * A null or empty list changes nothing and shows no message. Otherwise it fills the list
     * first, then moves the map with initPoints before adding markers with initMarker.
     */
    private void onData(List<RealRoadCondition> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mData = data;
        // Each row shows the summary. Its button sends the whole item under the "data" key, which
        // RealConditionDetailActivity reads back with getSerializableExtra.
        listView.setAdapter(new ListViewCommonAdapter<RealRoadCondition>(RealConditionActivity.this, mData, R.layout.item_real_road_condition) {
            @Override
            public void convertView(ListViewHolder holder, final RealRoadCondition realRoadCondition) {
                holder.setText(R.id.tvTitle, realRoadCondition.getSummary())
                        .setOnClick(R.id.btnToDetail, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(RealConditionActivity.this, RealConditionDetailActivity.class);
                                intent.putExtra("data", realRoadCondition);
                                startActivity(intent);
                            }
                        });
            }
        });

        initPoints();
        initMarker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView has to be told about pause, resume and destroy by hand, so each lifecycle
        // callback is passed on to it.
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Cancels the request so a response that arrives late does not reach views that have been
        // destroyed.
        mDisposable.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
