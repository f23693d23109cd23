package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.stub.ShopServer;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Internet.user_method.CallServer;
import com.rentania.jack.Utils.SPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: a fresh backend stand-in per test, CallServer pointed at it, and
 * helpers that act as a user (type, tap, wait for the reply, follow the next screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000";
    protected static final String PWD = "123456";
    protected ShopServer server;

    /** -Dapp.backend=running keeps the app's own backend_url, for a stand-in started by hand (README). */
    @Before
    public void startBackend() throws Exception {
        if ("running".equals(System.getProperty("app.backend"))) return;
        server = ShopServer.start(0, null);
        CallServer.BASE_URL = server.getUrl() + "%s";
    }

    @After
    public void stopBackend() {
        if (server != null) server.stop();
    }

    /** Runs the main looper until the condition holds (replies come from xUtils' threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    /** Waits until a toast with this text shows. */
    protected void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until {@code from} starts the expected screen, then opens it. */
    protected <T extends Activity> T waitNext(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    protected <T extends View> T view(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        T v = screen.findViewById(id);
        assertNotNull(idName, v);
        return v;
    }

    protected void type(Activity screen, String idName, String text) {
        ((TextView) view(screen, idName)).setText(text);
    }

    protected void tap(Activity screen, String idName) {
        view(screen, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(Activity screen, String idName) {
        return ((TextView) view(screen, idName)).getText().toString();
    }

    /** Rows the list (or grid) now holds. */
    protected int count(Activity screen, String listId) {
        AdapterView<?> list = view(screen, listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Row i of a list as its adapter draws it. */
    protected View row(Activity screen, String listId, int i) {
        AdapterView<?> list = view(screen, listId);
        return list.getAdapter().getView(i, null, list);
    }

    /** Text of the view idName inside row i. */
    protected String rowText(Activity screen, String listId, int i, String idName) {
        View v = row(screen, listId, i);
        return ((TextView) v.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()))).getText().toString();
    }

    /** Taps row i of a list. */
    protected void tapRow(Activity screen, String listId, int i) {
        AdapterView<?> list = view(screen, listId);
        list.performItemClick(row(screen, listId, i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list of a refresh view down from the top and lets go, as a finger would. */
    protected void pullDown(Activity screen, String refreshId) {
        View v = view(screen, refreshId);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the logged-in shop's session on the server (true) or gives it back (false). */
    protected void expireSession(boolean expired) {
        String t = token();
        server.shop(PHONE).addProperty("token", expired ? t + "-old" : t);
    }

    /**
     * Pulls the list {@code ay_<tag>_list_lv} to reload while the session is expired: the reload
     * is refused and its first row still draws firstRow in rowId.
     */
    protected void reloadRefused(Activity screen, String tag, String rowId, String firstRow) {
        expireSession(true);
        pullDown(screen, "ay_" + tag + "_refresh_rv");
        waitToast("登录已失效，请重新登录");
        assertEquals(firstRow, rowText(screen, "ay_" + tag + "_list_lv", 0, rowId));
        expireSession(false);
    }

    /**
     * A refused reload (reloadRefused), then, with the server's rows gone, one that leaves no row
     * in {@code ay_<tag>_list_lv} and shows {@code ay_<tag>_no_date}.
     */
    protected void reloadRefusedThenEmpty(Activity screen, String tag, JsonArray rows, String rowId, String firstRow) {
        String list = "ay_" + tag + "_list_lv";
        reloadRefused(screen, tag, rowId, firstRow);
        while (rows.size() > 0) rows.remove(0);
        pullDown(screen, "ay_" + tag + "_refresh_rv");
        waitFor(() -> count(screen, list) == 0);
        assertEquals(View.VISIBLE, view(screen, "ay_" + tag + "_no_date").getVisibility());
    }

    /** Logs in through LoginActivity, opened from the launcher (LOGIN_TYPE 1), and returns MainActivity. */
    protected MainActivity login() {
        KingApplication.getDataManager().putData("LOGIN_TYPE", "1");
        LoginActivity screen = open(LoginActivity.class);
        type(screen, "ay_login_phone_et", PHONE);
        type(screen, "ay_login_pwd_et", PWD);
        tap(screen, "ay_login_login_bt");
        return waitNext(screen, MainActivity.class);
    }

    /** Answers the screen's last image pick with a small PNG written to the cache. */
    protected void pickImage(Activity screen) throws IOException {
        File f = new File(screen.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String token() {
        return SPrefUtil.Function.getData("TOKEN", "");
    }
}
