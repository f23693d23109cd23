/*
 * Robolectric tests of the login screen against the test server, with the app's data manager as
 * the shared state. A normal login stores a non-empty token and IS_BUSINESS "1". With LOGIN_TYPE
 * "2", a login posts LoginEvent, finishes without starting any activity, and sets the push alias.
 * Once the server's token for the shop changes, guarded main-screen buttons show the expired-login
 * toast and open LoginActivity with LOGIN_TYPE switched to "2". The test instance is itself an
 * EventBus subscriber and records LoginEvent in loggedIn.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.jpush.android.api.JPushInterface;

import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.MyWalletActivity;
import com.lantarex.shanghuduan.event.LoginEvent;
import com.rentania.jack.Android.KingApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LoginTest extends AppTest {
    /**
     * Set only by onLogin, which EventBus reaches only in guardLoginPostsEventAndGoesBack; in
     * every other test it stays false.
     */
    private boolean loggedIn;

    @Test
    public void loginSavesTokenAndOpensMain() {
        // login() drives the whole login and returns the main screen; only the stored data is
        // checked here.
        MainActivity main = login();
        assertFalse(token().isEmpty());
        assertEquals("1", KingApplication.getDataManager().getData("IS_BUSINESS"));
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        loggedIn = true;
    }

    /** Opened by a guard (LOGIN_TYPE 2): logging in posts LoginEvent and goes back; the push alias is the shop id. */
    @Test
    public void guardLoginPostsEventAndGoesBack() throws Exception {
        // JPushInterface.alias is static, so it is read and written with a null target. Clearing
        // it first means the check below sees the alias set by this login, not one left by an
        // earlier test.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        alias.set(null, null);
        // Set before the screen opens so the screen starts in guard mode.
        KingApplication.getDataManager().putData("LOGIN_TYPE", "2");
        LoginActivity screen = open(LoginActivity.class);
        // Registered after the screen opens and before the tap, so only a LoginEvent posted by
        // this login can set the flag.
        EventBus.getDefault().register(this);
        type(screen, "ay_login_phone_et", PHONE);
        type(screen, "ay_login_pwd_et", PWD);
        tap(screen, "ay_login_login_bt");
        waitFor(screen::isFinishing);
        EventBus.getDefault().unregister(this);
        assertTrue(loggedIn);
        // A guard login goes back by finishing, so no new activity may have been started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("1", alias.get(null));
        // The saved token must equal the one the server holds for the shop.
        assertEquals(server.shop(PHONE).get("token").getAsString(), token());
    }

    /**
     * A guarded button opens its screen with a valid token. With a token the backend no longer knows, the
     * check (info) and a 2001 reply (入驻) both show the message and open LoginActivity as a guard (type 2).
     */
    @Test
    public void guardedButtonsNeedValidToken() {
        MainActivity main = login();
        // First proves the guard passes with a valid token: the wallet opens and shows the seeded
        // balance.
        tap(main, "ay_main_wallet_tv");
        MyWalletActivity wallet = waitNext(main, MyWalletActivity.class);
        waitFor(() -> text(wallet, "ay_my_balance_tv").equals("¥500.00"));
        // Swapping the server-side token makes the token the app holds unknown to the backend.
        server.shop(PHONE).addProperty("token", "elsewhere");
        for (String button : new String[]{"ay_main_info_ll", "ay_main_enter_tv"}) {
            // Clears the toasts recorded so far, so the wait below can only be met by this tap's
            // toast.
            ShadowToast.reset();
            // Reset to "1" on each pass, so the check at the end of the loop proves this tap
            // changed it to "2".
            KingApplication.getDataManager().putData("LOGIN_TYPE", "1");
            tap(main, button);
            waitToast("登录已失效，请重新登录");
            next(main, LoginActivity.class);
            assertEquals("2", KingApplication.getDataManager().getData("LOGIN_TYPE"));
        }
    }
}
