/*
 * Searches points of interest by keyword with the AMap POI search and returns the chosen place's
 * coordinates. Each non-empty text change in the keyword field starts a fresh asynchronous search
 * within the current city code. That code comes first from kingData "CHOOSE_CITY_CODE" and later
 * from a CityEvent once the user picks a city in CityActivity. onPoiSearched stores the page of
 * results in currentTips and sizes the list adapter to it, and the adapter reads currentTips to
 * fill its rows. Tapping a row posts a SearchCityEvent with that place's latitude and longitude
 * and closes the screen.
 */
package com.lantarex.shanghuduan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.CityEvent;
import com.lantarex.shanghuduan.event.SearchCityEvent;
import com.rentania.jack.Android.KingAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索城市
 */
public class SearchCityActivity extends BaseActivity implements AMap.OnMarkerClickListener, TextWatcher, PoiSearch.OnPoiSearchListener {
    private String TAG = "search";

    private AutoCompleteTextView mKeyEt;

    private ListView mListLv;

    private ImageView nLeftIv;

    /**
     * Last non-empty trimmed text. Clearing the field leaves it unchanged and starts no search.
     */
    private String keyWord = "";

    private PoiResult poiResult;

    /**
     * Zero-based page index. Each new keyword resets it to 0, and only nextButton raises it.
     */
    private int currentPage = 0;

    /**
     * City code used as the search area. It is empty until init loads it or a CityEvent sets it.
     */
    private String code = "";

    private TextView nCityTv;

    /**
     * Holds only the most recent page of results. The adapter and the item click handler both
     * index into it, so its size must match the count given to the adapter.
     */
    private List<PoiItem> currentTips;

    private ResultAdapter adapter;

    private PoiSearch.Query query;

    private PoiSearch poiSearch;

    @Override
    protected int loadLayout() {
        return R.layout.activity_search_city;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        mKeyEt.addTextChangedListener(this);
        code = kingData.getData("CHOOSE_CITY_CODE");
        nCityTv.setText("请选择城市");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CityEvent event) {
        Log.e("-->", "选完城市之后。。。。。。");
        code = event.getCode();
        nCityTv.setText(event.getName());
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_search_left_iv:
                animFinish();
                break;
            case R.id.ay_search_city_tv:
                startAnimActivity(CityActivity.class);
                break;
        }
    }

    protected void doSearchQuery() {
        showLoadingDialog("正在搜索");
        currentPage = 0;
        // The query takes the keyword, an empty category and the city code, and returns 20 results
        // per page.
        query = new PoiSearch.Query(keyWord, "", code);
        query.setPageSize(20);
        query.setPageNum(currentPage);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    /**
     * Runs only when query, poiSearch and poiResult are all non-null. It asks for the next page
     * while one exists: with getPageCount() of 3, calls move currentPage from 0 to 1 to 2, and the
     * third call shows the toast. The new page replaces currentTips rather than adding to it.
     */
    public void nextButton() {
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);
                poiSearch.searchPOIAsyn();
            } else {
                ToastInfo("对不起，没有搜索到相关数据！");
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        String newText = s.toString().trim();
        // Every non-empty change starts its own search, so fast typing can send several. Each one
        // resets paging and shows the loading dialog.
        if (!newText.isEmpty()) {
            keyWord = newText;
            doSearchQuery();
        }
    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The loading dialog closes for every result code, including failures.
        dissLoadingDialog();
        Log.e("-->", "======111=====");
        // 1000 表示搜索成功
        if (rCode == 1000) {
            // currentTips is replaced before initList, so the adapter's new size and padData both
            // see the same list.
            currentTips = result.getPois();

            initList(currentTips.size());
            Log.e("-->", "=====222======");
            if (result.getQuery() != null) {// 搜索poi的结果

                // The debug logs read index 1, so they need at least two items.
                if (result.getPois().size() > 1) {
                    Log.e("-->", "======33=====" + result.getPois().get(1).getAdName());
                    Log.e("-->", "======44=====" + result.getPois().get(1).getAdCode());
                    Log.e("-->", "======28=====" + result.getPois().get(1).getSnippet());
                }

            } else {
                ToastInfo("对不起，没有搜索到相关数据！");
            }

        } else {
            ToastInfo("错误码" + rCode);
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }


    private void initList(int size) {
        // The adapter is created once. Later searches pass their new count to
        // notifyDataSetChanged(size).
        if (adapter == null) {
            adapter = new ResultAdapter(size, R.layout.item_ay_search_city);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }

        // The listener is set again on every result. It reads currentTips at click time, so it
        // always uses the latest page.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EventBus.getDefault().post(new SearchCityEvent(currentTips.get(position).getLatLonPoint().getLatitude(), currentTips.get(position).getLatLonPoint().getLongitude()));
                animFinish();
            }
        });
    }

    private class ResultAdapter extends KingAdapter {
        ResultAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ResultViewHolder viewHolder = (ResultViewHolder) object;
            PoiItem item = currentTips.get(position);
            viewHolder.mNameTv.setText(item.getTitle());
            viewHolder.mDetailTv.setText(item.getSnippet());
        }

        @Override
        public Object newHolder() {
            return new ResultViewHolder();
        }
    }

    private class ResultViewHolder {
        private String TAG = "result";

        private TextView mNameTv, mDetailTv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in init, so CityEvent stops reaching this finished
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
