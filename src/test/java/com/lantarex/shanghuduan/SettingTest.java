/*
 * Drives the settings screens end to end against the in-memory shop server: business state,
 * working hours and address in one test, then the about page and logging out in another. Each step
 * taps a view by its id name and waits for the next screen or a toast. It then checks what the
 * screen shows and what the server record or the app's local storage now holds.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.AboutUsActivity;
import com.lantarex.shanghuduan.activity.ChangeAddressActivity;
import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.MapActivity;
import com.lantarex.shanghuduan.activity.SettingActivity;
import com.lantarex.shanghuduan.activity.StateActivity;
import com.lantarex.shanghuduan.activity.TimeActivity;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Utils.SPrefUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

import java.lang.reflect.Field;

public class SettingTest extends AppTest {

    /**
     * Shared by both tests. The settings activity it returns stays underneath the screens it
     * launches, so later taps on it reach the settings rows again after each sub-screen closes.
     */
    private SettingActivity settings(MainActivity main) {
        tap(main, "ay_main_set_tv");
        return next(main, SettingActivity.class);
    }

    @Test
    public void businessStateWorkTimeAndAddress() {
        SettingActivity set = settings(login());
        // Fetched once up front. server.shop hands back the record object stored inside the
        // server, not a copy, so the later asserts on server_status, work_time and address see
        // what the app's requests wrote.
        JsonObject shop = server.shop(PHONE);
        tap(set, "ay_set_state_ll");
        StateActivity state = waitNext(set, StateActivity.class);
        // The seed shop starts open. The switch sends status 0, and the server's shop/close
        // answers with the pause toast awaited below.
        assertEquals("正在营业", text(state, "ay_state_state_tv"));
        tap(state, "ay_state_start_sb");
        waitToast("已暂停营业");
        assertEquals("暂停营业", text(state, "ay_state_state_tv"));
        assertEquals("0", shop.get("server_status").getAsString());
        // The pause must reach the app's in-memory data store as well as the server.
        assertEquals("0", KingApplication.getDataManager().getData("IS_BUSINESS"));

        tap(set, "ay_set_time_ll");
        TimeActivity time = waitNext(set, TimeActivity.class);
        // The starting hours come from the seed record. After a successful submit the screen
        // closes itself.
        assertEquals("08:00-20:00", text(time, "ay_time_time_et"));
        type(time, "ay_time_time_et", "09:00-21:00");
        tap(time, "ay_time_submit_bt");
        waitToast("营业时间已修改");
        assertTrue(time.isFinishing());
        assertEquals("09:00-21:00", shop.get("work_time").getAsString());

        tap(set, "ay_set_address_ll");
        ChangeAddressActivity change = waitNext(set, ChangeAddressActivity.class);
        // The map pick fills the street line and puts the place title into the detail box, which
        // the test then overwrites before saving.
        assertEquals("上海市黄浦区人民大道100号", text(change, "ay_change_address_et"));
        tap(change, "ay_change_address_ll");
        MapActivity map = next(change, MapActivity.class);
        // Waits until the map has resolved its place before confirming it.
        waitFor(() -> text(map, "ay_map_title_tv").equals("人民广场"));
        tap(map, "ay_map_ok_tv");
        assertEquals("人民大道185号", text(change, "ay_change_address_tv"));
        assertEquals("人民广场", text(change, "ay_change_address_et"));
        type(change, "ay_change_address_et", "人民大道185号东门");
        tap(change, "ay_change_change_tv");
        waitToast("地址修改成功");
        assertTrue(change.isFinishing());
        assertEquals("人民大道185号东门", shop.get("address").getAsString());
        // The saved USER_INFO preference must contain the new address too, so the app's stored
        // copy agrees with the server.
        assertTrue(((String) SPrefUtil.Function.getData("USER_INFO")).contains("人民大道185号东门"));
    }

    @Test
    public void aboutUsThenLogOut() throws Exception {
        MainActivity main = login();
        SettingActivity set = settings(main);
        tap(set, "ay_set_about_ll");
        AboutUsActivity about = next(set, AboutUsActivity.class);
        waitFor(() -> text(about, "ay_about_version_tv").equals("版本1.0.0"));
        assertEquals("400-800-1234", text(about, "ay_about_tel_tv"));

        // Reads JPushInterface's private static field alias reflectively. get(null) works because
        // the field is static. The alias is set after login and must be cleared by logging out.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertNotNull(alias.get(null));
        // Exiting must clear the token, the stored user info and the alias. It must close both the
        // main and settings screens, open login, and leave LOGIN_TYPE at 1.
        tap(set, "ay_set_exit_bt");
        assertEquals("", token());
        assertNull(SPrefUtil.Function.getData("USER_INFO"));
        assertNull(alias.get(null));
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        next(set, LoginActivity.class);
        assertEquals("1", KingApplication.getDataManager().getData("LOGIN_TYPE"));
    }
}
