/*
 * Lets the user pick a city in one of three ways: the city found by a single location fix, a grid
 * of hot cities, or an alphabetical list with a letter side bar. Each pick posts a CityEvent with
 * the city's name and code on the default EventBus and closes the screen. init starts location and
 * requests "index/city". onSuccess keeps the response in cityBean and builds the grid and list
 * from it. Both the list click handler and HotCityAdapter read cityBean again later, so they rely
 * on that response having arrived first.
 */
package com.lantarex.shanghuduan.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.CityEvent;
import com.lantarex.shanghuduan.net.bean.CityBean;
import com.lantarex.shanghuduan.net.bean.LocationBean;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Widget.NoScrollGridView;
import com.rentania.jack.Widget.Sortlistview.CharacterParser;
import com.rentania.jack.Widget.Sortlistview.SideBar;
import com.rentania.jack.Widget.Sortlistview.SortAdapter;
import com.rentania.jack.Widget.Sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityActivity extends BaseActivity {

    private TextView nCurrentCity;
    private TextView mDialogTv;
    private NoScrollGridView mHotGv;

    private SideBar mSideBar;
    private ListView mListLv;
    private TextView mLocationTv;

    private String TAG = "city";
    private HotCityAdapter hotCityAdapter;
    private SortAdapter sortAdapter;
    private CityBean cityBean;
    private String currentCityName, currentCityCode;
    /**
     * Parallel lists: entry i of cityNames and entry i of firstLetters describe the same city.
     * Both are appended in onSuccess and then read by filledData.
     */
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<String> firstLetters = new ArrayList<>();

    /**
     * 汉字转拼音
     */
    private CharacterParser characterParser;


    @Override
    protected int loadLayout() {
        return R.layout.activity_city;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("定位");

        characterParser = CharacterParser.getInstance();

        startLocation();
        getCity();

        mSideBar.setTextView(mDialogTv);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                //该字母首次出现的位置
                int pos = sortAdapter == null ? -1 : sortAdapter.getPositionForSection(s.charAt(0));
                // -1 means the letter has no entry, or the list adapter is not built yet; the list
                // is left where it is.
                if (pos != -1) {
                    mListLv.setSelection(pos);
                }
            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // SortModel carries only a name and a sort letter, so the code is found by
                // matching the tapped name against every city in every letter group of cityBean.
                for (int i = 0; i < cityBean.getData().getCity_list().size(); i++) {
                    for (int j = 0; j < cityBean.getData().getCity_list().get(i).getCar_list().size(); j++) {
                        SortModel sortModel = (SortModel) sortAdapter.getItem(position);
                        if (sortModel.getName().equals(cityBean.getData().getCity_list().get(i).getCar_list().get(j).getName())) {
                            EventBus.getDefault().post(new CityEvent(cityBean.getData().getCity_list().get(i).getCar_list().get(j).getName(), cityBean.getData().getCity_list().get(i).getCar_list().get(j).getCodeX()));
                            animFinish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String what, Object o) {
        switch (what) {
            case "index/city":
                // Kept in a field because the list click handler and the hot-city adapter read the
                // same response later.
                cityBean = (CityBean) o;
                if (cityBean.getCode() == SUCCESS) {
                    // The grid's item count is the number of hot cities; padData then reads each
                    // hot city by its position.
                    initGrid(cityBean.getData().getHot_city().size());
                    // The letter groups are flattened into one name per city, and each name is
                    // paired with its group's first_letter. For example, a group with three cities
                    // adds three names and the same letter three times.
                    for (int i = 0; i < cityBean.getData().getCity_list().size(); i++) {
                        for (int j = 0; j < cityBean.getData().getCity_list().get(i).getCar_list().size(); j++) {
                            cityNames.add(cityBean.getData().getCity_list().get(i).getCar_list().get(j).getName());
                            firstLetters.add(cityBean.getData().getCity_list().get(i).getFirst_letter());
                        }
                    }
                    // The adapter is only created here, which is why the side bar listener checks
                    // sortAdapter for null.
                    sortAdapter = new SortAdapter(this, filledData(cityNames, firstLetters));
                    mListLv.setAdapter(sortAdapter);
                } else ToastInfo(cityBean.getMsg());
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_city_current_city:
                // currentCityName is still null until a location fix succeeds, so tapping the
                // current-city view before then does nothing.
                if (currentCityName == null) break;
                EventBus.getDefault().post(new CityEvent(currentCityName, currentCityCode));
                animFinish();
                break;
        }
    }

    public void initGrid(int arrSize) {
        // The first response creates and attaches the adapter; later calls keep it and only update
        // its item count.
        if (hotCityAdapter == null) {
            hotCityAdapter = new HotCityAdapter(arrSize, R.layout.item_choose_hot_city);
            mHotGv.setAdapter(hotCityAdapter);
        } else {
            hotCityAdapter.notifyDataSetChanged(arrSize);
        }
    }

    private List<SortModel> filledData(ArrayList<String> names, ArrayList<String> letters) {
        List<SortModel> sortList = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(names.get(i));
            // Only the first pinyin character is tested. If it is a letter A to Z, the sort letter
            // is the server's group letter rather than this computed one; anything else is grouped
            // under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(letters.get(i));
            } else {
                sortModel.setSortLetters("#");
            }
            sortList.add(sortModel);
        }
        return sortList;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a successful fix. Location is stopped on both success and
            // failure, so only one fix is taken.
            if (aMapLocation.getErrorCode() == 0) {
                LocationBean locationBean = new LocationBean();

                locationBean.setContent(aMapLocation);
                // The city name and code are read back from the bean after setContent has filled
                // it from the location.
                currentCityName = locationBean.getCity();
                currentCityCode = locationBean.getCity_code();
                mLocationTv.setText("当前城市");
                nCurrentCity.setText(currentCityName);
                Log.e("-->", "==========" + locationBean.getCity_code() + ":===" + locationBean.getAd_code());
                stopLocation();
            } else {
                stopLocation();
                mLocationTv.setText("定位失败");
            }
        }
    }

    private void getCity() {
        Post("index/city", null, CityBean.class);
    }

    /**
     * The grid adapter is given an item count and a row layout. newHolder supplies a
     * HotViewHolder, and padData fills that holder for a position, reading cityBean at the time
     * the item is bound.
     */
    private class HotCityAdapter extends KingAdapter {

        HotCityAdapter(int arrSize, int layoutId) {
            super(arrSize, layoutId);
        }

        @Override
        public void padData(int position, Object o) {
            // A null holder is skipped, and the item is left without text or a click listener.
            if (o != null) {
                final HotViewHolder holder = (HotViewHolder) o;
                final CityBean.DataBean.HotCityBean hotCityBean = cityBean.getData().getHot_city().get(position);

                holder.mNameTv.setText(hotCityBean.getName());

                // Tapping a hot city posts its name and code just like a list pick, then closes
                // the screen.
                holder.mNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new CityEvent(hotCityBean.getName(), hotCityBean.getCodeX()));
                        animFinish();
                    }
                });
            }
        }

        @Override
        public Object newHolder() {
            return new HotViewHolder();
        }
    }

    /**
     * This holder is handed back to padData; mNameTv is the only view in it that is used.
     */
    private class HotViewHolder {
        private String TAG = "hot";
        private TextView mNameTv;

    }
}
