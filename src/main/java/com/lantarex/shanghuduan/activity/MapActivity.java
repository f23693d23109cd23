/*
 * Map screen for picking a store address. A marker is pinned to the centre of the screen, and each
 * time the user stops panning, a nearby-place search around the map centre fills the title,
 * address, codes and coordinates from its first result. Moving the map clears adCode, so the
 * confirm button accepts a spot only after its search has finished. ADDRESS_TYPE from kingData
 * decides the starting position and which event the confirm button posts ("1" posts
 * ChooseCityEvent, "2" posts ChangeEvent). Picks from the city search screen arrive as a
 * SearchCityEvent, which only moves the camera and so reruns the search. The lifecycle overrides
 * at the end pass each activity lifecycle call on to the MapView.
 */
package com.lantarex.shanghuduan.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.ChangeEvent;
import com.lantarex.shanghuduan.event.ChooseCityEvent;
import com.lantarex.shanghuduan.event.SearchCityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定位选择地址页面
 */
public class MapActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener {
    private static String TAG = "map";
    private MapView mMapMv;
    private AMap aMap;
    private TextView mTitleTv, mLocationTv,nOkTv;
    /**
     * Set on the first location fix. Until then, a finished camera move does not search, and the
     * labels stay at "locating".
     */
    private boolean isLocationFinish = false;//判断定位是否完成
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * Alpha 180 out of 255 gives a mostly opaque blue outline for the accuracy circle. FILL_COLOR
     * below uses alpha 10, so the inside of the circle is almost transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /*****用于Poi检索****/
    private LatLonPoint centerPoint = null;//中心点
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Reset to 0 before each search, so only the first page of results is ever requested.
     */
    private int currentPage = 0;//当前页面，从0开始计数
    private PoiResult poiResult; // poi返回的结果
    /**
     * "1" or "2" from kingData's ADDRESS_TYPE. It is read at the start of init because
     * setupLocationStyle and the confirm button both switch on it.
     */
    private String chooseType;
    /**
     * code starts as the chosen city code and is then replaced by the city code of each search
     * result. The other fields hold the last result, and they are what the confirm event carries.
     */
    private String code, adCode, cityName, address, title;
    private double lat, lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs the saved state passed to its own onCreate, after super.onCreate.
        mMapMv.onCreate(savedInstanceState);
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        rightIv.setImageResource(R.mipmap.search_icon);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimActivity(SearchCityActivity.class);
            }
        });
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        super.init();
        // Read before setupLocationStyle runs further down in init, because that method switches
        // on it.
        chooseType= kingData.getData("ADDRESS_TYPE");
        EventBus.getDefault().register(this);
        initTitle("选择门店地址");
        /******获取选择城市********/
        code = kingData.getData("CHOOSE_CITY_CODE");
        //初始化地图控制器对象
        if (aMap == null) {
            // The map is set up once: the location button and location layer are turned on, and
            // this activity receives each location fix.
            aMap = mMapMv.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomPosition(1);
            //定位按钮
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            //true，表示展示定位层并可触发定位；false，表示隐藏定位层并不可以触发定位，默认是false。
            aMap.setMyLocationEnabled(true);
            setupLocationStyle();
            aMap.setOnMyLocationChangeListener(this);
        }
        // The marker is added only after the map has loaded, because it is placed by converting
        // the camera target to screen pixels.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();//添加固定定位点
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.e("-->", "============屏幕移动中============");
                // Clearing adCode while the map moves makes the confirm button refuse until the
                // next search result fills it again.
                mTitleTv.setText("正在定位...");
                mLocationTv.setText("正在定位...");
                adCode = "";
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {//移动完成
                Log.e("-->", "============移动完成============");
                //获取中心点在地图上对应的经纬度坐标
                LatLng targetLocation = aMap.getCameraPosition().target;
                Log.e("-->", "=========" + targetLocation.toString());
                //构造检索的中心点坐标
                centerPoint = new LatLonPoint(targetLocation.latitude, targetLocation.longitude);
                // The search centre is the camera target, not the latest location fix, so the
                // result follows the pinned marker.
                if (isLocationFinish) {
                    doSearchQuery();
                } else {
                    Log.e("-->", "============还没有定位完成============");
                }
            }
        });
    }

    /**
     * 通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SearchCityEvent event) {
        Log.e("-->", "选完地址之后。。。。。。");
        // Only moves the camera; the camera-finish callback then runs the search for the new spot.
        LatLng latLng = new LatLng(event.getLat(), event.getLon());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * 点击
     *
     * @param viewId
     */
    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_map_ok_tv:
                // An empty adCode means no search has completed since the last map move.
                if (adCode == null || adCode.isEmpty()) {
                    ToastInfo("请选择地址");
                } else {
                    // Only types "1" and "2" post an event. Any other value still closes the page
                    // without sending anything.
                    switch (chooseType){
                        case "1":
                            EventBus.getDefault().post(new ChooseCityEvent(code, adCode, cityName, lat, lon, address, title));
                            break;
                        case "2":
                            EventBus.getDefault().post(new ChangeEvent(code, adCode, cityName, lat, lon, address, title));
                            break;
                    }
                    animFinish();
                }
                break;
        }
    }

    /**
     * 在地图中心添加指定图标
     */
    private void addMarkerInScreenCenter() {
        // Converts the camera target to pixels and pins the marker there with setPositionByPixels,
        // so the map slides under a fixed marker. The 0.5, 0.5 anchor centres the icon on that
        // point.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        Marker centerMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        centerMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * 定位回调-监听地图定位
     */
    @Override
    public void onMyLocationChange(Location location) {
        // Each fix overwrites centerPoint, but a search runs only from a camera move or the
        // saved-address path.
        centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        Log.e("-->", location.getLatitude() + "======" + location.getLongitude());
        // Only enables searching; camera moves still decide when a search runs.
        isLocationFinish = true;
    }

    /**
     * 设置地图初始化定位位置
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Type "2" uses a different location display type; type "1" and every other value share
        // the same one.
        switch (chooseType){
            case "1":
                myLocationStyle.myLocationType(1);
                break;
            case "2":
                myLocationStyle.myLocationType(0);
                break;
            default:
                myLocationStyle.myLocationType(1);
                break;
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        switch (chooseType){
            case "2":
                //先展示已保存的地址
                LatLng latLng=new LatLng(Double.valueOf(getUserInfo().getLat()),Double.valueOf(getUserInfo().getLng()));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                centerPoint=new LatLonPoint(latLng.latitude,latLng.longitude);
                doSearchQuery();
                break;
        }
        // Zoom level 16 is applied on every path, after any jump to the saved address.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    /**
     * 中心点周边POI检索
     */
    protected void doSearchQuery() {
        currentPage = 0;
        // The empty keyword and empty type search all places near the centre, within the area
        // given by code.
        query = new PoiSearch.Query("", "", code);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);//设置查询页码
        // Without a centre point no search starts, and the labels keep their last text.
        if (centerPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // The search area is a circle of 5000 metres around the centre.
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 5 * 1000, true));//设置查询区域，半径5000米
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is the search service's success code. Any other code is shown to the user in a
        // toast.
        if (rCode == 1000) {
            if (result.getQuery() != null && result.getPois() != null && !result.getPois().isEmpty()) {//搜索poi的结果
                Log.e("-->", "======22=====" + result.getPois().get(0).getTitle());
                Log.e("-->", "======33=====" + result.getPois().get(0).getAdName());
                Log.e("-->", "======44=====" + result.getPois().get(0).getAdCode());
                Log.e("-->", "======28=====" + result.getPois().get(0).getSnippet());
                mTitleTv.setText(result.getPois().get(0).getTitle());
                mLocationTv.setText(result.getPois().get(0).getSnippet());

                // Only the first place is used. Its city code replaces code, so later searches are
                // limited to that city.
                code = result.getPois().get(0).getCityCode();
                adCode = result.getPois().get(0).getAdCode();
                address = result.getPois().get(0).getSnippet();
                title = result.getPois().get(0).getTitle();
                cityName = result.getPois().get(0).getCityName();
                lat = result.getPois().get(0).getLatLonPoint().getLatitude();
                lon = result.getPois().get(0).getLatLonPoint().getLongitude();

            } else {
                ToastInfo("对不起，没有搜索到相关数据！");
            }
        } else {
            ToastInfo("错误码" + rCode);
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    //---------------------------------------系统生命周期------------------------------------
    //生命周期方法
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override passes the call on to the MapView after the activity's own
        // handling.
        mMapMv.onResume();
    }

    //生命周期方法
    @Override
    protected void onPause() {
        super.onPause();
        mMapMv.onPause();
    }

    //生命周期方法
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapMv.onSaveInstanceState(outState);
    }

    //生命周期方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapMv.onDestroy();
        // Unregistering stops SearchCityEvent from reaching an activity whose map has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
