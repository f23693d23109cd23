/*
 * Checks the library behaviour the screens rest on, mostly without a screen: a login with no
 * active network, how CallServer.Post turns a param object into form fields, how activities and
 * KingAdapter bind views to fields by name, how kingData and SPrefUtil store values, and
 * CheckUtil.isPhone and Encrypt.MD5. Requests hand their replies over through the reply field and
 * AppTest's waitFor loop, and results are checked directly on the stub's shop JSON.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.RegisterActivity;
import com.lantarex.shanghuduan.net.bean.BankBean.DataBean.BankListBean;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.ShopSettledParam;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Internet.user_interface.xCallback;
import com.rentania.jack.Internet.user_method.CallServer;
import com.rentania.jack.Utils.CheckUtil;
import com.rentania.jack.Utils.Encrypt;
import com.rentania.jack.Utils.GsonUtil;
import com.rentania.jack.Utils.SPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** No network, and the rules the screens rest on: form building, view binding, stored data, checks. */
public class CoreRulesTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the request callback; post clears it first so a reply from an earlier call cannot
     * end the wait.
     */
    private BaseBean reply;

    @Test
    public void noNetworkShowsToastAndSendsNothing() {
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        KingApplication.getDataManager().putData("LOGIN_TYPE", "1");
        LoginActivity screen = open(LoginActivity.class);
        type(screen, "ay_login_phone_et", PHONE);
        type(screen, "ay_login_pwd_et", PWD);
        tap(screen, "ay_login_login_bt");
        assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
        // Waits and drains the looper so a request sent in the background would have had time to
        // reach the stub; the unchanged shop token shows none did.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", server.shop(PHONE).get("token").getAsString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Sends one request and blocks until onSuccess fires; a call that never succeeds fails through
     * waitFor's ten-second timeout.
     */
    private BaseBean post(String action, Object param) {
        reply = null;
        CallServer.Post(action, param, BaseBean.class, new xCallback() {
            public void onSuccess(String what, Object result) {
                reply = (BaseBean) result;
            }

            public void onStart(String what) {
            }

            public void onFinished(String what) {
            }
        });
        waitFor(() -> reply != null);
        return reply;
    }

    /** A non-String field (status) is left out; the field after it still goes. */
    static class Mixed extends TokenParam {
        /**
         * An Integer rather than a String, so the form leaves it out.
         */
        Integer status = 0;
        String nickname = "新名";
    }

    /** Form keys: TokenParam's token, File and File[] (name[i]) as files, non-String fields left out, null param. */
    @Test
    public void formFromParamFields() throws Exception {
        // The stub reads and writes this shop object, so the token set here is what it checks and
        // the fields it accepts show up here.
        JsonObject shop = server.shop("13900000000");
        shop.addProperty("token", "t9");
        // The token in preferences matches the shop's so TokenParam requests are accepted.
        SPrefUtil.Function.putData("TOKEN", "t9");
        assertEquals("请先登录", post("shop/checktoken", null).getMsg());
        // The stub answers with a status error, which the test takes as proof that status never
        // reached the form.
        assertEquals("营业状态错误", post("shop/close", new Mixed()).getMsg());
        // The edit goes through and nickname, declared after status, lands in username.
        assertEquals(200, post("shop/edit", new Mixed()).getCode());
        assertEquals("新名", shop.get("username").getAsString());
        File f = new File(app.getCacheDir(), "a.png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // The stub records two cert_img and one license_img entries, matching the two- and
        // one-element File arrays, and keeps the double latitude as 31.23.
        assertEquals(200, post("shop/settled", new ShopSettledParam("店", "李", "021", "310101", "路1号", 31.23, 121.47,
                f, new File[]{f, f}, new File[]{f}, "1", "0", "13900000000", "")).getCode());
        assertEquals("31.23", shop.get("lat").getAsString());
        assertTrue(shop.get("image").getAsString().endsWith(".png"));
        assertEquals(2, shop.getAsJsonArray("cert_img").size());
        assertEquals(1, shop.getAsJsonArray("license_img").size());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so fields inherited from a superclass
        // are not found here.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** m/n fields are the views ay_<TAG>_<snake name>; only n fields click through the screen. */
    @Test
    public void viewsBoundByFieldName() throws Exception {
        RegisterActivity screen = open(RegisterActivity.class);
        // An m field holds the view named after it: mRePwd is ay_register_re_pwd.
        assertSame(view(screen, "ay_register_re_pwd"), field(screen, "mRePwd"));
        View sc = view(screen, "ay_register_sc_bt");
        assertSame(sc, field(screen, "nScBt"));
        // An n field also gets the activity as its click listener, while an m field gets none.
        assertSame(screen, shadowOf(sc).getOnClickListener());
        assertNull(shadowOf((View) field(screen, "mPhoneEt")).getOnClickListener());
        LoginActivity login = open(LoginActivity.class);
        assertSame(view(login, "ay_login_forget_tv"), field(login, "nForgetTv"));
    }

    static class Holder {
        /**
         * TAG selects the item-layout ids, it_mess_...; mNote is not a View and keeps its value.
         */
        String TAG = "mess";
        TextView mTitleTv;
        String mNote = "kept";
    }

    /** Holder View fields are bound in the item layout (it_<TAG>_<name>); a reused row keeps its holder. */
    @Test
    public void adapterBindsHolder() {
        // An array so the anonymous adapter can count how many holders it creates.
        int[] made = {0};
        KingAdapter adapter = new KingAdapter(2, R.layout.item_ay_mess) {
            public Object newHolder() {
                made[0]++;
                return new Holder();
            }

            public void padData(int position, Object holder) {
                ((Holder) holder).mTitleTv.setText("row" + position);
            }
        };
        ListView list = new ListView(app);
        View row = adapter.getView(0, null, list);
        Holder holder = (Holder) row.getTag();
        assertSame(row.findViewById(R.id.it_mess_title_tv), holder.mTitleTv);
        assertEquals("kept", holder.mNote);
        // Passing the row back as the recycled view returns it with its holder, so newHolder ran
        // once for both positions.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("row1", holder.mTitleTv.getText().toString());
        assertEquals(1, made[0]);
    }

    /** kingData keeps strings as they are and beans as JSON; SPrefUtil keeps booleans, strings, beans as JSON. */
    @Test
    public void storedDataRoundTrips() {
        BankListBean card = GsonUtil.Str2Bean("{\"id\":\"1\",\"bank_num\":\"6225880137001234\"}", BankListBean.class);
        KingApplication.getDataManager().putData("BANK_DETAIL", card);
        KingApplication.getDataManager().putData("ORDER_ID", "8");
        // A bean put in kingData comes back as its JSON string.
        String json = KingApplication.getDataManager().getData("BANK_DETAIL");
        assertEquals("6225880137001234", GsonUtil.Str2Bean(json, BankListBean.class).getBank_num());
        assertEquals("8", KingApplication.getDataManager().getData("ORDER_ID"));
        // ISFIRST reads as the default true until something stores it.
        assertTrue(SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true));
        SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
        assertFalse(SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true));
        SPrefUtil.Function.putData("USER_INFO", card);
        // SPrefUtil stores a bean as the same JSON kingData produced.
        assertEquals(json, SPrefUtil.Function.getData("USER_INFO"));
        SPrefUtil.Function.putData("TOKEN", "abc");
        assertEquals("abc", SPrefUtil.Function.getData("TOKEN", ""));
        // After removal the default is returned again.
        SPrefUtil.Function.removeData("TOKEN");
        assertEquals("", SPrefUtil.Function.getData("TOKEN", ""));
    }

    @Test
    public void phoneCheckAndMd5() {
        EditText et = new EditText(app);
        // Surrounding spaces are trimmed before the check, so this passes.
        et.setText(" 13800000000 ");
        assertTrue(CheckUtil.isPhone(et));
        // Ten digits, twelve digits, a leading 2 and a trailing letter each fail with the same
        // toast.
        for (String bad : new String[]{"1380000000", "138000000001", "23800000000", "1380000000a"}) {
            et.setText(bad);
            ShadowToast.reset();
            assertFalse(CheckUtil.isPhone(et));
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        }
        // A lone space is treated as empty and gets the empty message instead.
        et.setText(" ");
        assertFalse(CheckUtil.isPhone(et));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Encrypt.MD5("123456"));
    }
}
