/*
 * Shows the details of one toll station fetched by id, and starts turn-by-turn navigation to it.
 * initViews sends the detail request, reads the start coordinates from the intent, prepares a
 * storage folder, initialises the navigation engine (asking for permissions first on API 23+), and
 * starts network location updates. onData fills the views and keeps the detail in mData. A tap on
 * the navigation button needs an inited engine, a first location fix and mData; calRoutePlanNode
 * then builds the start and end nodes, and routePlanToNavi opens the guidance screen when the SDK
 * reports it is ready. onDestroy stops location updates and cancels the request.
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
import com.ralvelio.trafficmanager.data.entity.FeeDetail;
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

public class FeeDetailActivity extends BaseActivity {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvMTCIn)
    TextView tvMTCIn;
    @BindView(R.id.tvMTCOut)
    TextView tvMTCOut;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvETCNumIn)
    TextView tvETCNumIn;
    @BindView(R.id.tvETCNumOut)
    TextView tvETCNumOut;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.barTitle)
    TextView barTitle;

    private FacilityApi service;
    /**
     * Start coordinates from the intent extras, used both for the shown distance and as the
     * route's start node.
     */
    private double lat;
    private double lng;

    private BNRoutePlanNode mStartNode = null;

    /**
     * Last network fix written by mLocationListener; both stay 0 until the first update, which
     * onViewClicked reads as "no fix yet".
     */
    private double mCurrentLat;
    private double mCurrentLng;

    /**
     * Null until the detail response arrives; calRoutePlanNode returns silently while it is null.
     */
    private FeeDetail mData;
    private Disposable mDisposable;

    private LocationManager mLocationManager;
    /**
     * Only the coordinates are kept; the status and provider callbacks do nothing.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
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

    /**
     * Registers for network-provider updates at most every 1000 ms and 1000 m. If neither fine nor
     * coarse location is granted, it toasts and returns without registering;
     * onRequestPermissionsResult calls it again after a grant.
     */
    private void initLocation() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (mLocationManager != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                toast("没有权限");
                return;
            }
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1000, mLocationListener);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fee_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        barTitle.setText(getIntent().getStringExtra("name"));
        service = RetrofitFactory.instance.create(FacilityApi.class);

        // The request is sent with id -1 when the "id" extra is absent. The coordinates are read
        // afterwards, but the response is delivered on the main thread, so lat/lng are set before
        // onData uses them.
        initData(getIntent().getIntExtra("id", -1));
        lat = getIntent().getDoubleExtra("lag", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        // Navigation is initialised only when external storage is mounted and the folder is
        // usable; otherwise hasInitSuccess stays false and routing is refused.
        if (initDirs()) {
            initNavi();
        }
        //获取自己的经纬度
        initLocation();

    }

    private String mSDCardPath = null;

    /**
     * Returns false when storage is not mounted or mkdir throws; an existing folder, or a mkdir
     * call that does not throw, gives true.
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
        return "收费站详情";
    }

    /**
     * A response code of 200 passes the data to onData; any other code shows the server message,
     * and a network error shows a generic toast. The Disposable is kept so onDestroy can cancel
     * the call.
     */
    private void initData(int id) {
        mDisposable = service.getFeeDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<FeeDetail>>() {
                    @Override
                    public void accept(BaseResponse<FeeDetail> feeDetailBaseResponse) throws Exception {
                        if (feeDetailBaseResponse.getCode() == 200) {
                            onData(feeDetailBaseResponse.getData());
                        } else {
                            toast(feeDetailBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }

    private void onData(FeeDetail data) {
        mData = data;

        // getImg() is a relative path joined to the fixed image host, the same way MyImageLoader
        // builds banner URLs.
        Glide.with(this).load("https://images.example/" + data.getImg()).into(ivImage);

        tvLocation.setText("位置：" + data.getAddress());
        tvMTCIn.setText("人工处理入口数：" + data.getMtcEntryNum());
        tvMTCOut.setText("人工处理出口数：" + data.getMtcExitNum());
        tvETCNumIn.setText("ETC入口数：" + data.getEtcEntryNum());
        tvETCNumOut.setText("ETC出口数：" + data.getEtcExitNum());
        // A null phone is shown as a "none" placeholder instead of the text "null".
        tvPhone.setText("电话：" + (data.getPhone() == null ? "无" : data.getPhone()));

        // The start point is the lat/lng passed in the intent, not the live fix from the location
        // listener; both default to 0 when the extras are missing. The distance is rounded to
        // whole metres.
        long distance = Math.round(DistanceUtil.getDistance(new LatLng(lat, lng), new LatLng(data.getLat(), data.getLng())));
        // Worked values: 850 gives "850米"; 2345 gives 2345/1000 = 2 and (2345/100)%10 = 3, so
        // "2.3公里", with the decimal cut off, not rounded; 12345 gives "12公里" with no decimal.
        if (distance < 1000) {
            tvDistance.setText("距离：" + distance + "米");
        } else if (distance < 10000) {
            tvDistance.setText("距离：" + (distance / 1000) + "." + (distance / 100) % 10 + "公里");
        } else {
            tvDistance.setText("距离：" + (distance / 1000) + "公里");
        }


        initImages(data);

        tvDesc.setText(data.getRemark());

    }

    /**
     * Fills the banner from the "|"-separated list of large image paths, or hides it when there
     * are none.
     */
    private void initImages(FeeDetail data) {
        // An empty getLargeImgs() still splits into one empty element, and a string made only of
        // separators into none; both hide the banner. Each element is a path appended to the image
        // host by MyImageLoader.
        String[] largeImgs = data.getLargeImgs().split("\\|");
        if (largeImgs.length == 0 || largeImgs[0].isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            //设置图片加载器
            banner.setImageLoader(new MyImageLoader());
            //设置轮播间隔时间
            banner.setDelayTime(5000);
            banner.isAutoPlay(true);
            //设置图片集合
            banner.setImages(new ArrayList<>(Arrays.asList(largeImgs))).start();
        }
    }

    /**
     * Does nothing until the navigation engine reports it is inited. Without a location fix, the
     * first two taps show a "locating" toast and increment retryNum; retryNum is only incremented
     * here, so every later tap without a fix shows the weak-signal dialog. The live fix only gates
     * routing; the route starts from the intent coordinates.
     */
    @OnClick(R.id.tvNavi)
    public void onViewClicked() {
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            if (mCurrentLat == 0 && mCurrentLng == 0) {
                if (retryNum < 2) {
                    toast("正在定位，请稍后重试");
                    retryNum++;
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("当前GPS信号弱，请打开手机定位服务后使用")
                            .setPositiveButton("确定", null)
                            .create()
                            .show();
                }
            } else {
                calRoutePlanNode();
            }
        }
    }

    /**
     * 计算算路起点和终点并发起算路
     */
    private void calRoutePlanNode() {
        // hasInitSuccess is set only by initNavi's already-inited branch or by the initSuccess
        // callback.
        if (!hasInitSuccess) {
            toast("还未初始化!");
            return;
        }
        if (mData == null) {
            return;
        }
        // The start node uses the intent coordinates, so it matches the distance shown in onData.
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(lat)
                .longitude(lng)
                .coordinateType(3)
                .build();
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(mData.getLat())
                .longitude(mData.getLng())
                .name(mData.getName())
                .coordinateType(3)
                .build();
        mStartNode = sNode;
        // NORMAL makes the route handler open DemoGuideActivity.
        routePlanToNavi(sNode, eNode, NORMAL);
    }

    private int retryNum = 0;
    private final static String APP_FOLDER_NAME = "TrafficManager";
    /**
     * Both permissions must be granted before the navigation engine is initialised;
     * hasBasePhoneAuth checks each one.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private static final int authBaseRequestCode = 1;
    private static final int NORMAL = 0;
    private static final int EXTERNAL = 1;

    /**
     * Returns false at the first permission this package does not hold.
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
     * Null when external storage is not mounted, which makes initDirs return false.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    /**
     * The banner passes each split path as an Object; it is turned into a string and joined to the
     * image host. The application context is used for the load.
     */
    private class MyImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load("https://images.example/" + path)
                    .into(imageView);
        }
    }

    /**
     * Called from initSuccess, so it runs only after the engine has initialised.
     */
    private void initTTS() {
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getSdcardDir(),
                APP_FOLDER_NAME, "YOUR_TTS_APP_ID");
    }

    private boolean hasInitSuccess = false;

    /**
     * 初始化百度导航引擎
     */
    private void initNavi() {

        // Runtime permission checks apply only from API 23; on older versions init goes ahead
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                // Initialisation is restarted from onRequestPermissionsResult once the
                // permissions are granted.
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        // The engine comes from a factory shared across screens, so if it is already inited this
        // screen only sets its flag.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }

        BaiduNaviManagerFactory.getBaiduNaviManager().init(getApplicationContext(), mSDCardPath,
                APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        // The key check result is only shown to the user; it does not change
                        // hasInitSuccess.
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
        // Both base permissions must now be held. A denial leaves navigation and location
        // uninitialised for this screen. initLocation runs again because its first call in
        // initViews may have returned early.
        if (requestCode == authBaseRequestCode && hasBasePhoneAuth()) {
            initNavi();
            initLocation();
        }
    }

    /**
     * 发起导航
     */
    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode, final int from) {
        // The list order sets the route: the start node first, then the destination.
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManagerFactory.getCommonSettingManager().setCarNum(this, "粤B66666");
        // The handler is bound to the main looper, so the toasts and startActivity below run on
        // the UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // 算路状态：1000 开始，1002 成功，1003 失败，8000 准备进入导航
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
                                // from picks the guidance screen: NORMAL opens DemoGuideActivity
                                // and EXTERNAL opens DemoExtGpsActivity.
                                if (from == NORMAL) {
                                    intent = new Intent(FeeDetailActivity.this, DemoGuideActivity.class);
                                } else if (from == EXTERNAL) {
                                    intent = new Intent(FeeDetailActivity.this, DemoExtGpsActivity.class);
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
        // mLocationManager is null when getSystemService returned null, in which case no listener
        // was ever registered.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        // A detail reply that comes after this point is dropped instead of filling a gone screen.
        mDisposable.dispose();
    }
}
