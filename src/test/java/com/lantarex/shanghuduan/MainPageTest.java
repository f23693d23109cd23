/*
 * One test walks the main screen after a login. It checks the shop and user lines, the
 * unread-message dot driven by the server's messages, and the banner, whose item opens
 * ShowWebActivity. It checks the screen's reaction to MsgNotRedEvent and EditInfoEvent,
 * press-back-twice exit timing on the main looper clock, and ExitEvent closing another
 * MainActivity instance.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.ShowWebActivity;
import com.lantarex.shanghuduan.event.EditInfoEvent;
import com.lantarex.shanghuduan.event.ExitEvent;
import com.lantarex.shanghuduan.event.MsgNotRedEvent;
import com.rentania.jack.Utils.SPrefUtil;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainPageTest extends AppTest {

    @Test
    public void mainShowsShopBannerAndDotAndFollowsEvents() {
        MainActivity main = login();
        assertEquals("店铺名称：洁亮洗车(人民广场店)", text(main, "ay_main_store_name"));
        assertEquals("当前登录：张店长", text(main, "ay_main_login_name"));
        View dot = view(main, "com_title_msg_iv");
        // The seed holds unread messages, so the dot appears once the asynchronous check returns.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        BGABanner banner = view(main, "ay_main_img_banner");
        waitFor(() -> banner.getItemCount() == 2);
        banner.getItemImageView(0).performClick();
        ShowWebActivity web = next(main, ShowWebActivity.class);
        // The banner's link is relative and is loaded against the test server's base URL.
        assertEquals(server.getUrl() + "upload/banner1.html", shadowOf((WebView) view(web, "ay_web_web_wv")).getLastLoadedUrl());

        // all read on the server: the dot hides on MsgNotRedEvent
        server.shop(PHONE).getAsJsonArray("messages").forEach(m -> m.getAsJsonObject().addProperty("is_read", "1"));
        EventBus.getDefault().post(new MsgNotRedEvent());
        waitFor(() -> dot.getVisibility() == View.GONE);
        // a profile edit saved elsewhere shows on EditInfoEvent
        String info = (String) SPrefUtil.Function.getData("USER_INFO");
        SPrefUtil.Function.putData("USER_INFO", info.replace("张店长", "李店长"));
        EventBus.getDefault().post(new EditInfoEvent());
        // Checked right after the post with no wait, so the screen must apply the change while the
        // event is delivered.
        assertEquals("当前登录：李店长", text(main, "ay_main_login_name"));

        // back twice within 1 s exits, a slower second press does not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A second instance opened separately must also finish on ExitEvent.
        MainActivity other = open(MainActivity.class);
        EventBus.getDefault().post(new ExitEvent());
        assertTrue(other.isFinishing());
    }
}
