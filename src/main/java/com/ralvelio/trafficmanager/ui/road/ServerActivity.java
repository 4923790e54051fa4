/*
 * Shows one service area's details, loaded by the "id" extra, and can start turn-by-turn
 * navigation to it. initViews starts the async detail request and reads the origin passed in the
 * "lag"/"lng" extras. It also prepares an external storage folder and the navigation engine, and
 * starts network location updates. onData fills the views and measures the distance from that
 * origin to the area. The navigate button plans a route from the origin to the area and opens the
 * guidance screen. It only does so once the engine is ready, a network fix has been recorded and
 * the detail has loaded.
 */
package com.ralvelio.trafficmanager.ui.road;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.FacilityApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ServiceDetail;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerActivity extends BaseActivity {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvServiceItem)
    TextView tvServiceItem;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * The start node of the most recent route request, set in calRoutePlanNode.
     */
    private BNRoutePlanNode mStartNode = null;

    private ServiceDetail mData;
    private Disposable mDisposable;
    private FacilityApi service;
    /**
     * Origin taken from the intent extras. It is the start point both for the distance label and
     * for route planning.
     */
    private double lng, lat;
    //当前位置经纬度
    private double mCurrentLat, mCurrentLng;
    /**
     * Only records the latest network fix. mCurrentLat/mCurrentLng stay 0 until the first one, and
     * onViewClicked treats 0/0 as "no fix yet".
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // 自动获取当前位置

            mCurrentLat = location.getLatitude();
            mCurrentLng = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    private LocationManager mLocationManager;

    /**
     * Needs fine or coarse location permission. Without either it shows a toast and registers
     * nothing, so taps on navigate keep reporting no fix until onRequestPermissionsResult runs
     * this again. Updates come from the network provider at most every 1000 ms and 1000 m.
     */
    private void initLocation() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            toast("没有权限");
            return;
        }
        mLocationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 1000, 1000, mLocationListener);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_server;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        service = RetrofitFactory.instance.create(FacilityApi.class);
        // The request starts before lat/lng are read, but observeOn posts the result to the main
        // thread. It therefore cannot be handled until initViews has returned, by which time
        // lat/lng are set.
        initData(getIntent().getIntExtra("id", -1));
        // "lag" is the key RoadDetailActivity uses for latitude; a missing extra gives 0.0.
        lat = getIntent().getDoubleExtra("lag", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        // The navigation engine is only set up when external storage is mounted; otherwise
        // hasInitSuccess stays false and calRoutePlanNode refuses to plan.
        if (initDirs()) {
            initNavi();
        }
        initLocation();
    }

    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "TrafficManager";

    /**
     * Records the storage root in mSDCardPath for initNavi and makes sure the app folder exists.
     * Returns false when storage is not mounted or when mkdir throws.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {

                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public String getBarTitle() {
        return "服务区详情";
    }

    private void initData(int id) {
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the views are only touched on the UI thread. Code 200 passes the data to onData; any
        // other code shows the server's message. A failure shows a network toast. In both of these
        // cases mData stays null.
        mDisposable = service.getServiceDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<ServiceDetail>>() {
                    @Override
                    public void accept(BaseResponse<ServiceDetail> serviceDetailBaseResponse) throws Exception {
                        if (serviceDetailBaseResponse.getCode() == 200) {
                            onData(serviceDetailBaseResponse.getData());
                        } else {
                            toast(serviceDetailBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }


    /**
     * Does nothing while the engine is not initialised. With no fix yet, the first two taps show a
     * "locating" toast. retryNum is kept for the life of the screen, so every tap from the third
     * on shows the dialog instead.
     */
    @OnClick(R.id.btnNavi)
    public void onViewClicked() {
        // 校验是否已初始化成功，若已初始化成功，直接发起算路
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            if (mCurrentLat == 0 && mCurrentLng == 0) {
                //gps未定位成功
                if (retryNum < 2) {
                    toast("正在定位，请稍后重试");
                    retryNum++;
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("当前GPS信号弱，请打开手机定位服务后使用")
                            .setPositiveButton("确定", null)
                            .create();
                    dialog.show();

                }
            } else {
                //gps定位成功
                calRoutePlanNode();
            }

        }
    }

    private int retryNum = 0;

    /**
     * Keeps the detail in mData so calRoutePlanNode can use it as the route's end point.
     */
    private void onData(ServiceDetail data) {
        mData = data;
        Glide.with(this).load("https://media.example/" + data.getImg()).into(ivImage);
        tvLocation.setText("位置：" + data.getPosition());
        tvServiceItem.setText("提供服务：" + data.getServiceItem());
        tvPhone.setText("电话：" + (data.getPhone() == null ? "无" : data.getPhone()));
        // Straight-line distance from the passed origin to the area, rounded to whole metres.
        long distance = Math.round(DistanceUtil.getDistance(new LatLng(lat, lng), new LatLng(data.getLat(), data.getLng())));
        // Kilometre values are cut off, not rounded. For 2345 m, 2345/1000 = 2 and (2345/100)%10 =
        // 3, giving 2.3公里. For 12800 m, only the whole 12 is shown.
        if (distance < 1000) {
            tvDistance.setText("距离：" + distance + "米");
        } else if (distance < 10000) {
            tvDistance.setText("距离：" + distance / 1000 + "." + (distance / 100) % 10 + "公里");
        } else {
            tvDistance.setText("距离：" + distance / 1000 + "公里");
        }
        initImages(data);
        tvDesc.setText(data.getRemark());
    }

    private void initImages(ServiceDetail data) {

        // This splits on a literal '|' character. An empty string gives one empty element and a
        // string made only of separators gives none; both hide the banner.
        String[] largeImgs = data.getLargeImgs().split("\\|");
        if (largeImgs.length == 0 || largeImgs[0].isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            //设置图片加载器
            banner.setImageLoader(new MyImageLoader());
            //设置图片延时
            banner.setDelayTime(5000);
            //设置是否是自动轮播
            banner.isAutoPlay(true);
            banner.setImages(new ArrayList(Arrays.asList(largeImgs))).start();
        }
    }

    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load("https://media.example/" + path).into(imageView);
        }
    }

    /**
     * Checks hasInitSuccess, which is separate from the isInited check in onViewClicked. The start
     * node uses the origin passed in lat/lng; mCurrentLat/mCurrentLng only decide whether the tap
     * gets this far.
     */
    private void calRoutePlanNode() {
        if (!hasInitSuccess) {
            toast("还未初始化!");
            return;
        }
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(lat)
                .longitude(lng)
                .coordinateType(3)
                .build();


        // mData comes from the async response. Tapping navigate before it arrives, or after it
        // failed, finds no end point, so nothing is planned.
        if (mData == null) {
            return;
        }
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(mData.getLat())
                .longitude(mData.getLng())
                .name(mData.getName())
                .coordinateType(3)
                .build();

        mStartNode = sNode;
        routePlanToNavi(sNode, eNode, NORMAL);

    }

    /**
     * The request code that onRequestPermissionsResult looks for.
     */
    private static final int authBaseRequestCode = 1;

    /**
     * Both permissions must be held for hasBasePhoneAuth to pass.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final int NORMAL = 0;
    private static final int EXTERNAL = 1;
    /**
     * Set to true when the engine was already initialised or when initSuccess fires; nothing here
     * sets it back to false.
     */
    private boolean hasInitSuccess = false;

    /**
     * Asks PackageManager about this package and returns false at the first permission not
     * granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the external storage root, or null when storage is not mounted. initDirs and initTTS
     * both use it.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Called only from the initSuccess callback, once the engine is up.
     */
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getSdcardDir(),
                APP_FOLDER_NAME, "YOUR_TTS_APP_ID");
    }

    /**
     * If the engine is already initialised, this only marks success. Otherwise init runs
     * asynchronously, and its callbacks show a toast for each stage and set hasInitSuccess when it
     * succeeds.
     */
    private void initNavi() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                // When permissions are requested, initialisation returns early and is
                // restarted from onRequestPermissionsResult once they are granted.
                requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }

        BaiduNaviManagerFactory.getBaiduNaviManager().init(getApplicationContext(),
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        toast(result);
                    }

                    @Override
                    public void initStart() {
                        toast("百度导航引擎初始化开始");

                    }

                    @Override
                    public void initSuccess() {
                        toast("百度导航引擎初始化成功");
                        hasInitSuccess = true;
                        initTTS();
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true);
                    }

                    @Override
                    public void initFailed(int errCode) {
                        toast("百度导航引擎初始化失败");

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read. Permissions are checked again through hasBasePhoneAuth, so
        // initNavi and initLocation only run again when both permissions are now held.
        if (requestCode == authBaseRequestCode && hasBasePhoneAuth()) {
            initNavi();
            initLocation();
        }
    }

    /**
     * Plans a route over a two-node list, start then end. The Handler is bound to the main looper,
     * so the toasts and startActivity in it run on the UI thread. calRoutePlanNode passes NORMAL,
     * which opens DemoGuideActivity once the route-to-navigation message arrives.
     */
    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode, int useDemo) {
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);

        BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(this, "粤B66666");
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1, null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // 算路状态回调
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                                toast("算路开始");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS:
                                toast("算路成功");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                toast("算路失败");
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                toast("算路成功准备进入导航");

                                Intent intent = null;
                                if (useDemo == NORMAL) {
                                    intent = new Intent(ServerActivity.this, DemoGuideActivity.class);
                                } else if (useDemo == EXTERNAL) {
                                    // 外部GPS导航
                                    intent = new Intent(ServerActivity.this, DemoExtGpsActivity.class);

                                }
                                startActivity(intent);

                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mLocationManager is null only when getSystemService returned none; in that case no
        // updates were ever registered.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        // A detail reply that comes after this point is dropped instead of filling a gone screen.
        mDisposable.dispose();
    }
}
