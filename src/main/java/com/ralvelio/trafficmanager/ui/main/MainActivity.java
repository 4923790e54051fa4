/*
 * Runs the app's main map screen. It shows a Baidu map limited to one district's outline, with a
 * grey mask outside it, the user's position and the local temperature. A paged grid menu launches
 * other screens, and a slide menu switches between map modes or loads fee-station, oil-station,
 * service-area and video markers. Choosing a marker tab locks the slide menu and asks the
 * presenter for data; the matching on* callback stores the list, adds one marker per entry tagged
 * with its index, and unlocks the menu. A marker click then uses currentType and that index to
 * build an info window. initViews must run before initData, because initMap uses the mBaiduMap
 * that initViews obtains from the map view.
 */
package com.ralvelio.trafficmanager.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.GridViewAdapter;
import com.ralvelio.trafficmanager.adapter.ViewPagerAdapter;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.FeeStation;
import com.ralvelio.trafficmanager.data.entity.OilStation;
import com.ralvelio.trafficmanager.data.entity.ServiceArea;
import com.ralvelio.trafficmanager.data.entity.Video;
import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.model.MainMenuItem;
import com.ralvelio.trafficmanager.ui.CustomServiceActivity;
import com.ralvelio.trafficmanager.ui.MapDescActivity;
import com.ralvelio.trafficmanager.ui.MessageCentralActivity;
import com.ralvelio.trafficmanager.ui.TicketActivity;
import com.ralvelio.trafficmanager.ui.VideoActivity;
import com.ralvelio.trafficmanager.ui.WebviewActivity;
import com.ralvelio.trafficmanager.ui.coursefee.PathFeeActivity;
import com.ralvelio.trafficmanager.ui.etc.ETCActivity;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.main.presenter.MainPresenter;
import com.ralvelio.trafficmanager.ui.main.view.MainView;
import com.ralvelio.trafficmanager.ui.mainsearch.MainSearchResultActivity;
import com.ralvelio.trafficmanager.ui.personal.PersonalActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionMenuActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RoadConserveActivity;
import com.ralvelio.trafficmanager.ui.road.RoadActivity;
import com.ralvelio.trafficmanager.ui.roadcondition.RoadConditionActivity;
import com.ralvelio.trafficmanager.ui.roadrescue.HighwayRescueActivity;
import com.ralvelio.trafficmanager.ui.tripinfo.TripInfoActivity;
import com.ralvelio.trafficmanager.ui.weather.TrafficWeatherActivity;
import com.ralvelio.trafficmanager.util.LocationUtil;
import com.ralvelio.trafficmanager.view.SlideMenu;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.beta.Beta;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Acts as the MainView, receiving station, video, weather and error results from MainPresenter,
 * and as the LocationUtil.SendLocation receiver, whose onLocation calls feed the map and the
 * weather request.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements MainView, LocationUtil.SendLocation {

    /**
     * Marker category codes. The on* callbacks store one of these in currentType, and
     * showMarkerInfo switches on it to pick both the layout and the list to read from.
     */
    public static final int TYPE_FEE = 0;
    public static final int TYPE_OIL = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_VIDEO = 3;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.sideMenu)
    SlideMenu slideMenu;
    @BindView(R.id.tvLow)
    TextView tvLow;
    @BindView(R.id.tvHigh)
    TextView tvHigh;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_dot)
    LinearLayout ll_dot;
    @BindView(R.id.tvMsgNum)
    TextView tvMsgNum;
    @BindView(R.id.loadingBar)
    FrameLayout loadingBar;
    @BindView(R.id.mainMenu)
    LinearLayout mainMenu;
    @BindView(R.id.etKeyword)
    EditText etKeyword;
    @BindView(R.id.btnSearch)
    ImageView btnSearch;
    @BindView(R.id.btnToPersonal)
    LinearLayout btnToPersonal;
    @BindView(R.id.btnToService)
    LinearLayout btnToService;
    @BindView(R.id.btnType)
    TextView btnType;
    /**
     * Obtained from mapView in initViews and null before that, so every map call here depends on
     * initViews having run.
     */
    private BaiduMap mBaiduMap;
    private List<MainMenuItem> menuItems;
    /**
     * The grid page that is visible now. onPageSelected keeps it current, and item clicks add it,
     * times pageSize, to the in-page position.
     */
    private int currentIndex; // 当前页面索引
    /**
     * With the twelve menu items built in initMenu, this gives ceil(12 / 6) = 2 pages.
     */
    private int pageSize = 6; //每一页显示数量
    private InfoWindow mInfoWindow;
    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the first press always
     * shows the exit hint.
     */
    private long mLastTime;
    /**
     * The four entity lists are replaced by their on* callbacks, and a marker's "position" extra
     * is an index into the list of its type.
     */
    private List<FeeStation> mFeeStations;
    private List<OilStation> mOilStations;
    private List<Video> mVideos;
    private List<ServiceArea> mServiceArea;
    /**
     * The player inside the video info window most recently opened. showMarkerInfo pauses it
     * before opening another window.
     */
    StandardGSYVideoPlayer player;
    private List<OverlayOptions> feeStationMarker;
    private List<OverlayOptions> oilsMarker;
    private List<OverlayOptions> videoMarker;
    private List<OverlayOptions> serviceAreaMarker;
    /**
     * These hold the overlays returned by addOverlays. Leaving a slide-menu tab removes each
     * overlay in the matching list.
     */
    private List<Overlay> feeStationOverlay;
    private List<Overlay> oilsOverlay;
    private List<Overlay> videoOverlay;
    private List<Overlay> serviceAreaOverlay;
    private OverlayOptions ooPolyline;
    private DistrictSearch mDistrictSearch;
    /**
     * Set by the latest on* callback. Leaving a tab removes that tab's overlays, so the markers on
     * the map are of this type when a click arrives.
     */
    private int currentType;
    /**
     * True while the grid menu is visible. btnMenu flips it, and expanding the slide menu resets
     * it to false.
     */
    private boolean isOpen = false;
    private AlertDialog typeDialog;
    /**
     * Search key sent to MainSearchResultActivity with the keyword. The default equals the key of
     * the first choice in the type dialog.
     */
    private String searchType = "gasStation";

    @Override
    public void beforeView() {
        // Copies the map style asset into internal storage and registers that copy as the custom
        // style path.
        setMapCustomFile(MainActivity.this, "custom_map_config.json");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // Binding comes first because every @BindView field used below is null until it runs.
        ButterKnife.bind(this);
        mPresenter = new MainPresenter(this);

        // Each tab change first undoes what the tab being left had turned on, then applies the
        // newly chosen tab.
        slideMenu.setOnCheckedListener(new SlideMenu.OnCheckedListener() {
            @Override
            public void onCheckedChange(int lastPos, int currPos) {
                switch (lastPos) {
                    // Leaving the simplified map turns the custom style off and the traffic layer
                    // back on, which reverses what the SIMPLE_MAP branch below sets.
                    case SlideMenu.SIMPLE_MAP:
                        MapView.setMapCustomEnable(false);
                        mBaiduMap.setTrafficEnabled(true);
                        break;
                    case SlideMenu.FEE:
                        if (feeStationOverlay != null) {
                            for (int i = 0; i < feeStationOverlay.size(); i++) {
                                feeStationOverlay.get(i).remove();
                            }
                        }
                        mBaiduMap.hideInfoWindow();
                        break;
                    case SlideMenu.OIL:
                        if (oilsOverlay != null) {
                            for (int i = 0; i < oilsOverlay.size(); i++) {
                                oilsOverlay.get(i).remove();
                            }
                        }
                        mBaiduMap.hideInfoWindow();
                        break;
                    case SlideMenu.PARK:
                        if (serviceAreaOverlay != null) {
                            for (int i = 0; i < serviceAreaOverlay.size(); i++) {
                                serviceAreaOverlay.get(i).remove();
                            }
                        }
                        mBaiduMap.hideInfoWindow();
                        break;
                    case SlideMenu.VIDEO:
                        if (videoOverlay != null) {
                            for (int i = 0; i < videoOverlay.size(); i++) {
                                videoOverlay.get(i).remove();
                            }
                        }
                        // Leaving the video tab also releases any player opened from a video
                        // marker's info window.
                        GSYVideoManager.releaseAllVideos();
                        mBaiduMap.hideInfoWindow();
                        break;
                    default:
                        break;
                }
                // Tabs 2–5 lock the slide menu and show the loading bar; the matching
                // on*Station/onServiceArea/onVideos callback, or onError, undoes both.
                switch (currPos) {
                    // This tab shows the traffic layer on the map's default style.
                    case SlideMenu.DU_STATE:
                        mBaiduMap.setTrafficEnabled(true);
                        break;
                    case SlideMenu.SIMPLE_MAP:
                        mBaiduMap.setTrafficEnabled(false);
                        MapView.setMapCustomEnable(true);
                        break;
                    case SlideMenu.FEE:
                        loadingBar.setVisibility(View.VISIBLE);
                        slideMenu.lock();
                        mPresenter.searchFeeStation();
                        break;
                    case SlideMenu.OIL:
                        loadingBar.setVisibility(View.VISIBLE);
                        slideMenu.lock();
                        mPresenter.searchOilStation();
                        break;
                    case SlideMenu.PARK:
                        loadingBar.setVisibility(View.VISIBLE);
                        slideMenu.lock();
                        mPresenter.searchServiceArea();
                        break;
                    case SlideMenu.VIDEO:
                        loadingBar.setVisibility(View.VISIBLE);
                        slideMenu.lock();
                        mPresenter.searchVideos();
                        break;
                    default:
                        break;
                }
            }

            // Expanding the slide menu hides the grid menu and clears isOpen, so the next btnMenu
            // click shows the grid menu again.
            @Override
            public void onExpanded() {
                isOpen = false;
                mainMenu.setVisibility(View.INVISIBLE);
            }

        });


        mPresenter = new MainPresenter(this);
        // The starting state matches the simplified map: no traffic layer, custom style on, no
        // zoom buttons. The my-location layer is enabled so the data set in onLocation is drawn.
        mBaiduMap = mapView.getMap();
        mBaiduMap.setTrafficEnabled(false);
        MapView.setMapCustomEnable(true);
        mapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        initMenu();
        initSearch();
        initPlayer();

        // The "name" extra opens one sub-screen on top of this one. An empty or unrecognised value
        // leaves this screen in front.
        String action = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(action)) {
            Intent jumpIntent = null;
            if ("roadMaintain".equals(action)) {
                jumpIntent = new Intent(this, RoadConserveActivity.class);
            } else if ("roadCondition".equals(action)) {
                jumpIntent = new Intent(this, RealConditionActivity.class);
            } else if ("weatherForecast".equals(action)) {
                jumpIntent = new Intent(this, TrafficWeatherActivity.class);
            } else if ("meteorological_warning".equals(action)) {
                jumpIntent = new Intent(this, TrafficWeatherActivity.class).putExtra("alarm", true);
            }
            if (jumpIntent != null) {
                startActivity(jumpIntent);
            }
        }

        // Asks the Bugly Beta SDK to check for an app upgrade once the screen is set up.
        Beta.checkUpgrade(false, false);
    }

    /**
     * Builds the type dialog once; btnType reuses it. Choice index 0, 1 or 2 sets both the button
     * label and the matching searchType key, and any other index changes nothing.
     */
    private void initSearch() {
        typeDialog = new AlertDialog.Builder(this)
                .setTitle("选择类型")
                .setItems(new String[]{"加油站", "收费站", "服务区"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                btnType.setText("加油站");
                                searchType = "gasStation";
                                break;
                            case 1:
                                btnType.setText("收费站");
                                searchType = "tollStation";
                                break;
                            case 2:
                                btnType.setText("服务区");
                                searchType = "serviceArea";
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart end the process. For example, a press at 10000
        // followed by one at 11500 gives a gap of 1500 and exits. A second press at 12500 instead
        // gives 2500, so it only stores the new time and shows the hint again.
        long cur = System.currentTimeMillis();
        if (cur - mLastTime < 2000) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            mLastTime = cur;
            toast("再次点击返回键退出");
        }
    }

    @Override
    public void initData() {
        initMap();
    }

    private void initMap() {
        // Zoom is bounded to levels 8 through 20, and the upper bound is passed first.
        mBaiduMap.setMaxAndMinZoomLevel(20, 8);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker added here comes from getMarker, so each one carries the "position"
                // extra. Returning true marks the click as handled.
                int pos = marker.getExtraInfo().getInt("position");
                showMarkerInfo(marker.getPosition(), currentType, pos);
                return true;
            }
        });
        //行政区边界及区外遮罩，失败时重新检索
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {

                // Only a NO_ERROR result draws the boundary and the mask. Any other result repeats
                // the same district search with no limit on retries.
                if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    mBaiduMap.setTrafficEnabled(true);

                    List<List<LatLng>> polyLines = districtResult.getPolylines();
                    // With no boundary rings, the method returns before the mask is drawn and
                    // before location is started by this path.
                    if (polyLines == null) {
                        return;
                    }

                    // These are the four corners of an outer rectangle. rightup and rightdown are
                    // two points on its right edge whose latitudes differ by 0.00001; they form
                    // the narrow gap through which the mask polygon reaches the district ring.
                    LatLng righttop = new LatLng(53.352056, 135.434189);
                    LatLng rightbottom = new LatLng(18.286766, 135.434189);
                    LatLng leftbottom = new LatLng(18.286766, 74.207985);
                    LatLng lefttop = new LatLng(53.352056, 74.207985);
                    LatLng rightup = new LatLng(35.39216454064206, 135.434189);
                    LatLng rightdown = new LatLng(35.39215454064206, 135.434189);
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    // Each ring is drawn as a 5-pixel line in the primary colour, and every point
                    // is added to the bounds builder so that the camera can later fit the whole
                    // district.
                    for (List<LatLng> polyline : polyLines) {
                        ooPolyline = new PolylineOptions().width(5)
                                .points(polyline).color(getResources().getColor(R.color.colorPrimary));
                        mBaiduMap.addOverlay(ooPolyline);
                        for (LatLng latLng : polyline) {
                            builder.include(latLng);
                        }
                    }
                    // The second ring is edited in place to form the mask. Its last point is moved
                    // to rightup's latitude. rightbottom and rightdown go in front, and rightup,
                    // righttop, lefttop and leftbottom go after. The result is the rectangle
                    // outline joined to the ring by a thin slit, which shades everything outside
                    // the ring.
                    List<LatLng> data = polyLines.get(1);
                    //遮罩经纬度

                    data.set(data.size() - 1, new LatLng(35.39216454064206, 106.50334378565405));
                    data.add(0, rightbottom);
                    data.add(1, rightdown);
                    data.add(rightup);
                    data.add(righttop);
                    data.add(lefttop);
                    data.add(leftbottom);
                    OverlayOptions ooPolygon = new PolygonOptions()
                            .points(data)
                            .fillColor(0x66AAAAAA);
                    mBaiduMap.addOverlay(ooPolygon);
                    // Moves the camera to the bounds of all boundary points gathered above.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

                    // Location starts only after the mask is drawn. If coarse location is already
                    // granted, the prompt is skipped. If the request is denied, a toast is shown
                    // and location is not started.
                    mBaiduMap.setTrafficEnabled(false);

                    if (new RxPermissions(MainActivity.this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocationUtil.startLocate(MainActivity.this);
                        LocationUtil.registerLocation(MainActivity.this);
                    } else {
                        new RxPermissions(MainActivity.this)
                                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            LocationUtil.startLocate(MainActivity.this);
                                            LocationUtil.registerLocation(MainActivity.this);
                                        } else {
                                            toast("请打开定位权限");
                                        }
                                    }
                                });
                    }
                } else {
                    mDistrictSearch.searchDistrict((new DistrictSearchOption())
                            .cityName("宁夏"));
                }
            }
        });
        // Starts the first district lookup; the listener set above handles the result, including
        // its retries.
        mDistrictSearch.searchDistrict((new DistrictSearchOption())
                .cityName("宁夏"));
    }

    @Override
    public void onLocation(BDLocation bdLocation) {
        // Built from each fix's radius, direction, latitude and longitude, so the location layer
        // updates on every callback.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius()).direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
        // Weather is requested again on every fix. An empty city name falls back to the default
        // city, and the result comes back through onWeather.
        mPresenter.getWeather(TextUtils.isEmpty(bdLocation.getCity()) ? "银川" : bdLocation.getCity());
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * index is stored under "position" so a marker click can find its entry in the list it was
     * built from.
     */
    private OverlayOptions getMarker(int index, double lat, double lng, int iconSRC) {
        LatLng point = new LatLng(lat, lng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconSRC);
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        // The icon is loaded from the given drawable resource, and the index travels in the extra
        // bundle that initMap's click listener reads back.
        return new MarkerOptions().position(point).icon(bitmap).zIndex(10).extraInfo(bundle);
    }

    /**
     * Builds the twelve menu entries and splits them across grid pages of pageSize items, with one
     * dot per page. The order of the entries must match the case numbers in the click switch,
     * because clicks are resolved by overall index and not by the item itself.
     */
    private void initMenu() {
        menuItems = new ArrayList<>();
        menuItems.add(new MainMenuItem("实时路况",R.drawable.icon_main_menu_traffic));
        menuItems.add(new MainMenuItem("交通气象",R.drawable.icon_main_menu_weather));
        menuItems.add(new MainMenuItem("路径收费",R.drawable.icon_main_menu_fee));
        menuItems.add(new MainMenuItem("救援服务",R.drawable.icon_main_menu_rescue));
        menuItems.add(new MainMenuItem("出行资讯",R.drawable.icon_main_menu_info));
        menuItems.add(new MainMenuItem("用户爆料",R.drawable.icon_main_menu_tipoff));
        menuItems.add(new MainMenuItem("ETC服务",R.drawable.icon_main_menu_etc));
        menuItems.add(new MainMenuItem("在线客票",R.drawable.icon_main_menu_ticket));
        menuItems.add(new MainMenuItem("公路设施",R.drawable.icon_main_menu_service));
        menuItems.add(new MainMenuItem("交通广播",R.drawable.icon_main_menu_broadcast));
        menuItems.add(new MainMenuItem("交通旅游",R.drawable.icon_main_menu_tour));
        menuItems.add(new MainMenuItem("城市公交",R.drawable.icon_main_menu_bus));
        // The item count is multiplied by 1.0 so the division is not truncated. Thirteen items,
        // for example, would give ceil(2.17) = 3 pages.
        int totalPage = (int) Math.ceil(menuItems.size() * 1.0 / pageSize);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            // Inflating with the pager as parent but without attaching it gives the grid layout
            // params suited to the pager, while the adapter does the actual adding.
            GridView gridView = (GridView) getLayoutInflater().inflate(R.layout.layout_grid_view, viewPager, false);
            // Each adapter receives the full list together with its page number and page size, and
            // from these it picks its own slice.
            gridView.setAdapter(new GridViewAdapter(MainActivity.this, menuItems, i, pageSize));
            list.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: on page 1, position 3 gives 1 * 6 + 3 = 9, the broadcast entry.
                    // This relies on currentIndex matching the page being shown.
                    int pos = currentIndex * pageSize + position; //  当前选中的是第几个item
                    switch (pos) {
                        case 0: //实时路况
                            startActivity(new Intent(MainActivity.this, RealConditionMenuActivity.class));
                            break;
                        case 1: //交通气象
                            startActivity(new Intent(MainActivity.this, TrafficWeatherActivity.class));
                            break;
                        case 2: //路径收费
                            startActivity(new Intent(MainActivity.this, PathFeeActivity.class));
                            break;
                        case 3:     //救援服务
                            startActivity(new Intent(MainActivity.this, HighwayRescueActivity.class));
                            break;
                        case 4: //出行资讯
                            startActivity(new Intent(MainActivity.this, TripInfoActivity.class));
                            break;
                        case 5: //用户爆料
                            startActivity(new Intent(MainActivity.this, RoadConditionActivity.class));
                            break;
                        case 6: //ETC服务
                            startActivity(new Intent(MainActivity.this, ETCActivity.class));
                            break;
                        case 7: //在线客票
                            startActivity(new Intent(MainActivity.this, TicketActivity.class));
                            break;
                        case 8: //公路设施
                            startActivity(new Intent(MainActivity.this, RoadActivity.class));
                            break;
                        case 9: //交通广播
                            // The presenter's visit call is made before the broadcast page opens,
                            // and only for this entry.
                            mPresenter.visit();
                            WebviewActivity.start(MainActivity.this, "交通广播", "http://wap.nxtv.cn/fm/?chn=984&from=singlemessage#/replay");
                            break;
                        case 10: //交通旅游
                            WebviewActivity.start(MainActivity.this, "交通旅游", "http://www.nxzhly.com");
                            break;
                        case 11: //城市公交
                            WebviewActivity.start(MainActivity.this, "掌上公交", "http://0951.shenghuoquan.cn:8081/MyBusyc");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        viewPager.setAdapter(new ViewPagerAdapter(list));
        // Dots are added in page order, so the dot at child index i belongs to page i. Dot 0
        // starts selected to match the starting currentIndex of 0.
        for (int i = 0; i < totalPage; i++) {
            ll_dot.addView(getLayoutInflater().inflate(R.layout.view_dot, null));
        }
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dot of the old page is cleared before currentIndex is overwritten, because
                // it is found through that index.
                ll_dot.getChildAt(currentIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map view, as its onPause and onDestroy are
        // forwarded below.
        mapView.onResume();
        // The unread badge is refreshed on every resume, but only when a uid is stored under "tm".
        // Without a uid, the badge keeps whatever state it had.
        String id = getSharedPreferences("tm", MODE_PRIVATE).getString("uid", "");

        if (!TextUtils.isEmpty(id)) {
            // Counts message rows whose isRead column is 0. An empty result hides the badge;
            // otherwise the badge shows the count as text.
            List<Message> list = LitePal.where("isRead = 0").find(Message.class);
            if (list.isEmpty()) {
                tvMsgNum.setVisibility(View.GONE);
            } else {
                tvMsgNum.setVisibility(View.VISIBLE);
                tvMsgNum.setText(list.size() + "");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view, video players and district search are released and location updates are
        // stopped before the superclass teardown.
        mapView.onDestroy();
        GSYVideoManager.releaseAllVideos();
        mDistrictSearch.destroy();
        LocationUtil.stopLocate();
        super.onDestroy();
    }

    /**
     * A single handler serves the nine bound click targets and tells them apart by view id.
     */
    @OnClick({R.id.btnMenu, R.id.btnSearch, R.id.btnToPersonal, R.id.btnMyLocation, R.id.btnDesc, R.id.btnToService, R.id.btnToWeather, R.id.btnToMessage, R.id.btnType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnMenu:
                // The grid menu is toggled, and the slide menu is shrunk on every click whichever
                // way the toggle goes.
                if (isOpen) {
                    mainMenu.setVisibility(View.INVISIBLE);
                } else {
                    mainMenu.setVisibility(View.VISIBLE);
                }
                isOpen = !isOpen;
                slideMenu.shrinkMenu();
                break;
            case R.id.btnSearch:
                // An empty keyword stops here with a hint. Otherwise both the keyword and the
                // currently chosen searchType go to the results screen.
                if (TextUtils.isEmpty(etKeyword.getText())) {
                    toast("请输入搜索内容");
                } else {
                    Intent intent = new Intent(this, MainSearchResultActivity.class);
                    intent.putExtra("keyword", etKeyword.getText().toString());
                    intent.putExtra("type", searchType);
                    startActivity(intent);
                }
                break;
            case R.id.btnType:
                typeDialog.show();
                break;
            case R.id.btnToPersonal:
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.btnToMessage:
                // Reads the "isLogin" flag from the "tm" preferences. A missing flag counts as
                // logged out and leads to the login screen.
                boolean isLogin = getSharedPreferences("tm", MODE_PRIVATE).getBoolean("isLogin", false);
                if (isLogin) {
                    startActivity(new Intent(this, MessageCentralActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.btnToWeather:
                startActivity(new Intent(this, TrafficWeatherActivity.class));
                break;
            case R.id.btnToService:
                startActivity(new Intent(this, CustomServiceActivity.class));
                break;
            case R.id.btnDesc:
                startActivity(new Intent(this, MapDescActivity.class));
                break;
            case R.id.btnMyLocation:
                // No fix yet, or a latitude or longitude of exactly 0, leaves the button doing
                // nothing.
                if (LocationUtil.mLocation == null || LocationUtil.mLocation.getLatitude() == 0 || LocationUtil.mLocation.getLongitude() == 0) {
                    return;
                }
                // Centres the map on the last fix stored in LocationUtil at zoom 16, animating the
                // move.
                LatLng cenpt = new LatLng(LocationUtil.mLocation.getLatitude(), LocationUtil.mLocation.getLongitude());
                MapStatus mMapStatus
                        = new MapStatus.Builder()
                        .target(cenpt)
                        .zoom(16f)
                        .build();
                MapStatusUpdate mMapStatusUpdate
                        = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
                break;
            default:
                break;
        }
    }


    /**
     * Only one info window is open at a time: the current one is hidden and a playing video is
     * paused before the new view is built. The type chooses the layout and the list, and index
     * must be a valid position in that list.
     */
    private void showMarkerInfo(LatLng point, int type, int index) {
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        if (player != null && player.isInPlayingState()) {
            player.onVideoPause();
        }
        View view = null;
        switch (type) {
            case TYPE_FEE:
                view = LayoutInflater.from(this).inflate(R.layout.item_map_info_fee, null);
                FeeStation fs = mFeeStations.get(index);
                ((TextView) view.findViewById(R.id.tvAddress)).setText("位置：" + fs.getAddress());
                ((TextView) view.findViewById(R.id.tvMTCIn)).setText("人工收费入口数：" + fs.getMtcEntryNum());
                ((TextView) view.findViewById(R.id.tvMTCOut)).setText("人工收费出口数：" + fs.getMtcExitNum());
                ((TextView) view.findViewById(R.id.tvETCNumIn)).setText("ETC入口数：" + fs.getEtcEntryNum());
                ((TextView) view.findViewById(R.id.tvETCNumOut)).setText("ETC出口数：" + fs.getEtcExitNum());
                ((TextView) view.findViewById(R.id.tvPhone)).setText("电话：" + fs.getPhone());
                // The image name from the entity is appended to a fixed media base address, and
                // Glide loads the result into the window's icon.
                Glide.with(view).load("https://media.roadinfo.example/" + fs.getImg()).into(((ImageView) view.findViewById(R.id.ivIcon)));
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                break;
            case TYPE_OIL:
                view = LayoutInflater.from(this).inflate(R.layout.item_map_info_oil, null);
                OilStation os = mOilStations.get(index);
                ((TextView) view.findViewById(R.id.tvTitle)).setText(os.getName());
                ((TextView) view.findViewById(R.id.tvAddress)).setText("位置：" + os.getPosition());
                ((TextView) view.findViewById(R.id.tvOilType)).setText("油品种类：" + os.getOilTypes());
                Glide.with(view).load("https://media.roadinfo.example/" + os.getImg()).into(((ImageView) view.findViewById(R.id.ivIcon)));
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                break;
            case TYPE_SERVICE:
                view = LayoutInflater.from(this).inflate(R.layout.item_map_info_service, null);
                ServiceArea sa = mServiceArea.get(index);
                ((TextView) view.findViewById(R.id.tvAddress)).setText("位置：" + sa.getPosition());
                ((TextView) view.findViewById(R.id.tvDevice)).setText("服务区设施：" + sa.getServiceItem());
                ((TextView) view.findViewById(R.id.tvPhone)).setText("电话：" + sa.getPhone());
                Glide.with(view).load("https://media.roadinfo.example/" + sa.getImg()).into(((ImageView) view.findViewById(R.id.ivIcon)));
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                break;
            case TYPE_VIDEO:
                view = LayoutInflater.from(this).inflate(R.layout.item_map_video, null);
                Video video = mVideos.get(index);
                // Replaces the player field with the new window's player, so the next
                // showMarkerInfo or close click acts on this one.
                player = view.findViewById(R.id.player);
                player.setUp(video.getSource(), true, "");
                player.getTitleTextView().setVisibility(View.GONE);
                player.getBackButton().setVisibility(View.GONE);
                // The fullscreen button opens VideoActivity with the same source, in place of the
                // player's own fullscreen mode.
                player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                        intent.putExtra("url", video.getSource());
                        startActivity(intent);
                    }
                });
                // Playback starts as soon as the window is built, before it is shown.
                player.startPlayLogic();
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Players are paused and released only while one is playing. Closing a
                        // paused or finished player just hides the window.
                        if (player != null && player.isInPlayingState()) {
                            GSYVideoManager.onPause();
                            GSYVideoManager.releaseAllVideos();
                        }
                        mBaiduMap.hideInfoWindow();
                    }
                });
                break;
            default:
                break;
        }
        // The view stays null only for an unknown type, and then no window is shown. The -30
        // offset moves the window's position relative to the marker point.
        if (view != null) {
            mBaiduMap.showInfoWindow(new InfoWindow(view, point, -30));
        }
    }

    @Override
    public void onOilStation(List<OilStation> data) {
        // The type is stored first so that clicks on the new markers map back to this list. An
        // empty list adds no markers but still hides the loading bar and unlocks the menu.
        currentType = TYPE_OIL;
        mOilStations = data;
        oilsMarker = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            oilsMarker.add(getMarker(i, data.get(i).getLat(), data.get(i).getLng(), R.drawable.icon_map_oil));
        }
        oilsOverlay = mBaiduMap.addOverlays(oilsMarker);
        loadingBar.setVisibility(View.GONE);
        slideMenu.unlock();
    }

    @Override
    public void onFeeStation(List<FeeStation> data) {
        // Follows the same steps as onOilStation: marker i is tagged with index i of the stored
        // list.
        currentType = TYPE_FEE;
        mFeeStations = data;
        feeStationMarker = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            feeStationMarker.add(getMarker(i, data.get(i).getLat(), data.get(i).getLng(), R.drawable.icon_map_fee));
        }
        feeStationOverlay = mBaiduMap.addOverlays(feeStationMarker);
        loadingBar.setVisibility(View.GONE);
        slideMenu.unlock();
    }

    @Override
    public void onServiceArea(List<ServiceArea> data) {
        // Service-area markers are built the same way, each tagged with its index in mServiceArea.
        currentType = TYPE_SERVICE;
        mServiceArea = data;
        serviceAreaMarker = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            serviceAreaMarker.add(getMarker(i, data.get(i).getLat(), data.get(i).getLng(), R.drawable.icon_map_service));
        }
        serviceAreaOverlay = mBaiduMap.addOverlays(serviceAreaMarker);
        loadingBar.setVisibility(View.GONE);
        slideMenu.unlock();
    }

    @Override
    public void onVideos(List<Video> data) {
        // Video markers are tagged by index into mVideos, which showMarkerInfo reads to get the
        // stream source.
        currentType = TYPE_VIDEO;
        mVideos = data;
        videoMarker = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            videoMarker.add(getMarker(i, data.get(i).getLat(), data.get(i).getLng(), R.drawable.icon_map_video));
        }
        videoOverlay = mBaiduMap.addOverlays(videoMarker);
        loadingBar.setVisibility(View.GONE);
        slideMenu.unlock();
    }

    @Override
    public void onError(String msg) {
        // After the base class handles the message, the loading state set by a marker tab is
        // undone, so a failed load does not leave the slide menu locked.
        super.onError(msg);
        loadingBar.setVisibility(View.GONE);
        slideMenu.unlock();
    }

    @Override
    public void onWeather(String high,String low) {
        // The presenter supplies the two values as plain text, and only the degree sign is
        // appended here.
        tvHigh.setText(high+"℃");
        tvLow.setText(low+"℃");
    }

    /**
     * Reads the style asset from the customMap folder in one buffer sized by available(), writes
     * it to a same-named file in the app's files directory, and registers that path with MapView.
     * beforeView calls it before initViews turns the custom style on.
     */
    private void setMapCustomFile(Context context, String fileName) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String filesDir = null;
        try {
            inputStream = context.getAssets().open("customMap/" + fileName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filesDir = context.getFilesDir().getAbsolutePath();
            File file = new File(filesDir + "/" + fileName);
            // Any earlier copy is deleted first, so each launch overwrites the stored file with
            // the asset's current content.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in the finally block so that they are released even when the
            // copy throws. A failure while closing is only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs even after an IOException; if getFilesDir was never reached, filesDir is null and
        // the path starts with "null/".
        MapView.setCustomMapStylePath(filesDir + "/" + fileName);
    }

    /**
     * Builds one list of playback options and installs it on the shared GSYVideoManager before any
     * video info window can start a player. The first argument is the option category from
     * ijkplayer: 1 for format options and 4 for player options.
     */
    private void initPlayer() {
        List<VideoOptionModel> list = new ArrayList<>();
        // These two options make RTSP streams use TCP transport.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "rtsp_transport", "tcp");
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "rtsp_flags", "prefer_tcp");
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "allowed_media_types", "video");//根据媒体类型来配置
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "timeout", 20000);//设置超时断开链接时间
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "buffer_size", 1316);
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "infbuf", 1);  // 无限读
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "analyzemaxduration", 100);
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "probesize", 10240);
        list.add(videoOptionModel);
        videoOptionModel =
                new VideoOptionModel(1, "flush_packets", 1);
        list.add(videoOptionModel);

        videoOptionModel =
                new VideoOptionModel(4, "packet-buffering", 0);
        list.add(videoOptionModel);

        // The list is applied to the shared manager instance and not to a single player, so it
        // covers the players that showMarkerInfo creates later.
        GSYVideoManager.instance().setOptionModelList(list);
    }
}
