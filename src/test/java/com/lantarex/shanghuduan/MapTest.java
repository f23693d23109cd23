/*
 * Tests of the map picker, the city list and the city search. The device position is faked through
 * Robolectric's LocationManager shadow as the last known GPS fix, set before a screen opens.
 * ADDRESS_TYPE in the data manager picks the event that confirming posts: "1" posts
 * ChooseCityEvent and "2" posts ChangeEvent. The test instance subscribes to EventBus around each
 * test and keeps the last ChooseCityEvent, ChangeEvent and CityEvent, each null until posted.
 * idle() runs queued main-looper tasks so that replies and moves land before the asserts.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lantarex.shanghuduan.activity.CityActivity;
import com.lantarex.shanghuduan.activity.MapActivity;
import com.lantarex.shanghuduan.activity.SearchCityActivity;
import com.lantarex.shanghuduan.event.ChangeEvent;
import com.lantarex.shanghuduan.event.ChooseCityEvent;
import com.lantarex.shanghuduan.event.CityEvent;
import com.rentania.jack.Android.KingApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {
    /**
     * JUnit 4 makes a new instance for each test, so these three start null in every test.
     */
    private ChooseCityEvent chosen;
    private ChangeEvent changed;
    private CityEvent city;

    /**
     * Three overloads of one name; EventBus picks the handler by the event's parameter type.
     */
    @Subscribe
    public void on(ChooseCityEvent e) {
        chosen = e;
    }

    @Subscribe
    public void on(ChangeEvent e) {
        changed = e;
    }

    @Subscribe
    public void on(CityEvent e) {
        city = e;
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the GPS provider's last known location; tests call it before opening the screen that
     * reads it.
     */
    private void fix(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    private MapActivity map(String addressType) {
        // Written before opening so MapActivity starts in the chosen mode.
        KingApplication.getDataManager().putData("ADDRESS_TYPE", addressType);
        return open(MapActivity.class);
    }

    private void idle() {
        // Runs every main-looper task due now without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownLocationFillsNearestPlaceAndConfirms() {
        fix(31.23, 121.474);
        // With the fix above, the nearest place the server returns fills the title and address
        // lines.
        MapActivity map = map("1");
        idle();
        assertEquals("人民广场", text(map, "ay_map_title_tv"));
        assertEquals("人民大道185号", text(map, "ay_map_location_tv"));
        tap(map, "ay_map_ok_tv");
        // The event carries the area code, city code, title and address of the place shown.
        assertEquals("310101", chosen.getAdCode());
        assertEquals("021", chosen.getCityCode());
        assertEquals("人民广场", chosen.getTitle());
        assertEquals("人民大道185号", chosen.getAddress());
        assertTrue(map.isFinishing());
    }

    @Test
    public void changeAddressStartsAtSavedAddress() {
        // No fix is set; mode "2" starts from the shop's saved address, which needs the login
        // data.
        login();
        MapActivity map = map("2");
        idle();
        tap(map, "ay_map_ok_tv");
        assertEquals("人民广场", changed.getTitle());
        assertEquals("310101", changed.getAdCode());
        // Mode "2" posts only ChangeEvent.
        assertNull(chosen);
    }

    @Test
    public void noFixOrNoPlaceLeavesNothingToConfirm() {
        // With no fix set at all, the city screen reports the failed location, and a map with no
        // place refuses to confirm.
        CityActivity cities = open(CityActivity.class);
        idle();
        assertEquals("定位失败", text(cities, "ay_city_location_tv"));
        MapActivity notYet = map("1");
        idle();
        tap(notYet, "ay_map_ok_tv");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // A fix where the server finds no place shows the no-data toast; confirming is still
        // refused, the map stays open and nothing is posted.
        fix(0, 0);
        MapActivity map = map("1");
        idle();
        assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
        tap(map, "ay_map_ok_tv");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        assertNull(chosen);
    }

    @Test
    public void searchInChosenCityMovesMapThere() {
        fix(31.23, 121.474);
        MapActivity map = map("1");
        idle();
        // Path: title icon opens search, city text opens the city list, and hot city row 0 sets
        // the search city to 上海 and closes the list.
        tap(map, "com_title_right_iv");
        SearchCityActivity search = next(map, SearchCityActivity.class);
        tap(search, "ay_search_city_tv");
        CityActivity cities = next(search, CityActivity.class);
        waitFor(() -> count(cities, "ay_city_hot_gv") == 3);
        row(cities, "ay_city_hot_gv", 0).performClick();
        assertEquals("上海", text(search, "ay_search_city_tv"));
        assertTrue(cities.isFinishing());

        type(search, "ay_search_key_et", "洗车");
        // The keyword search is limited to the chosen city.
        waitFor(() -> count(search, "ay_search_list_lv") == 1); // 北京's 洗车 place left out
        assertEquals("徐家汇洗车中心", rowText(search, "ay_search_list_lv", 0, "it_result_name_tv"));
        tapRow(search, "ay_search_list_lv", 0);
        assertTrue(search.isFinishing());
        // Runs the queued move so the map shows the picked result after the search screen
        // finishes.
        idle();
        assertEquals("徐家汇洗车中心", text(map, "ay_map_title_tv"));
        assertEquals("漕溪北路88号", text(map, "ay_map_location_tv"));
    }

    /** Without the city list (server gone) the side bar shows the letter and jumps nowhere. */
    @Test
    public void sideBarWithoutCityListDoesNothing() {
        // Stopped before opening, so the city list request gets no reply and the list stays empty.
        server.stop();
        CityActivity cities = open(CityActivity.class);
        View bar = view(cities, "ay_city_side_bar");
        // Touch at y = height × 18.5 / 27, the middle of 0-based slot 18 of 27 equal slots, which
        // the assertion expects to be S.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
        assertEquals("S", text(cities, "ay_city_dialog_tv"));
        // With no rows there is nothing to jump to.
        assertEquals(0, count(cities, "ay_city_list_lv"));
    }

    @Test
    public void cityListJumpsByLetterAndPicksCity() {
        fix(31.23, 121.474);
        CityActivity cities = open(CityActivity.class);
        // The row count reaching 7 shows the city list reply is in.
        waitFor(() -> count(cities, "ay_city_list_lv") == 7);
        assertEquals("当前城市", text(cities, "ay_city_location_tv"));
        assertEquals("上海市", text(cities, "ay_city_current_city"));
        assertEquals("上海", rowText(cities, "ay_city_hot_gv", 0, "it_hot_name_tv"));
        // Row 5 starts its letter group and shows the letter header; row 6 shares the letter and
        // hides it.
        assertEquals(View.VISIBLE, row(cities, "ay_city_list_lv", 5).findViewById(R.id.jack_sort_letter).getVisibility());
        assertEquals(View.GONE, row(cities, "ay_city_list_lv", 6).findViewById(R.id.jack_sort_letter).getVisibility());

        View bar = view(cities, "ay_city_side_bar");
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
        assertEquals("S", text(cities, "ay_city_dialog_tv"));
        idle();
        // After the S touch, the selection moves to row 5, where the S group begins.
        assertEquals(5, ((ListView) view(cities, "ay_city_list_lv")).getSelectedItemPosition());

        tapRow(cities, "ay_city_list_lv", 6);
        assertEquals("深圳", city.getName());
        assertEquals("0755", city.getCode());
        // The current-city line posts its own CityEvent with that city's name and code.
        tap(cities, "ay_city_current_city");
        assertEquals("上海市", city.getName());
        assertEquals("021", city.getCode());
    }
}
