/*
 * Checks the shop's sign-up path: which screen the enter button opens for each review state, and
 * the order in which the sign-up form rejects missing input before it submits. The review state is
 * written straight into the server's live shop record before each tap, so the screen chosen
 * depends only on what the server returns. The form test fills one field after each refused
 * submit, then reads the stored record to confirm what the server's shop/settled handler saved.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.CheckFailActivity;
import com.lantarex.shanghuduan.activity.CheckingActivity;
import com.lantarex.shanghuduan.activity.ExamineSucActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.MapActivity;
import com.lantarex.shanghuduan.activity.WriteInfoActivity;

import org.junit.Test;

public class SignUpTest extends AppTest {

    /**
     * Sets is_pass on the live record, then taps enter and waits for the expected screen. The
     * server's shop/check-info returns this value unchanged.
     */
    private <T extends android.app.Activity> T enter(MainActivity main, int isPass, Class<T> expected) {
        server.shop(PHONE).addProperty("is_pass", isPass);
        tap(main, "ay_main_enter_tv");
        return waitNext(main, expected);
    }

    @Test
    public void enterOpensTheScreenOfTheReviewState() {
        MainActivity main = login();
        // State codes as this test maps them: 1 approved, 2 under review, 0 not yet applied, 3
        // refused.
        enter(main, 1, ExamineSucActivity.class);
        enter(main, 2, CheckingActivity.class);
        enter(main, 0, WriteInfoActivity.class);
        CheckFailActivity fail = enter(main, 3, CheckFailActivity.class);
        // The refused screen's retry leads back to the form and closes itself.
        tap(fail, "ay_check_refresh_tv");
        next(fail, WriteInfoActivity.class);
        assertTrue(fail.isFinishing());
    }

    @Test
    public void signUpFormChecksThenSendsEverything() throws Exception {
        // A fixed GPS fix is put into Robolectric's shadow LocationManager before the form opens,
        // so the map has a known last location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.474);
        LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        WriteInfoActivity form = enter(login(), 0, WriteInfoActivity.class);
        String[][] steps = {{"ay_write_store_name", "洁亮洗车(外滩店)", "请输入店铺名"},
                {"ay_write_people_name", "王店长", "请输入店主姓名"}, {"ay_write_store_tel", "02161234567", "店铺号码不能为空"}};
        // Each pass taps submit while the next field is still empty, expects the toast naming that
        // field, and then fills it. The toasts thus fix the check order: shop name, owner name,
        // phone.
        for (String[] s : steps) {
            tap(form, "ay_write_submit_bt");
            waitToast(s[2]);
            type(form, s[0], s[1]);
        }
        // Address checks come next: first the picked street, then the typed detail line.
        tap(form, "ay_write_submit_bt");
        waitToast("请选择店铺地址");
        tap(form, "ay_write_street_ll");
        MapActivity map = next(form, MapActivity.class);
        waitFor(() -> text(map, "ay_map_title_tv").equals("人民广场"));
        tap(map, "ay_map_ok_tv");
        assertEquals("人民大道185号", text(form, "ay_write_street_tv"));
        tap(form, "ay_write_submit_bt");
        waitToast("请填写详细地址");
        type(form, "ay_write_store_address", "中山东一路1号");
        String[][] photos = {{"ay_write_store_icon", "请上传店铺店面照片"}, {"ay_write_id_ll", "请上传法人身份证照片"},
                {"ay_write_license_iv", "请上传公司营业执照"}};
        // Photo checks follow the same pattern: storefront, ID card, then licence, each chosen
        // through pickImage after its toast.
        for (String[] p : photos) {
            tap(form, "ay_write_submit_bt");
            waitToast(p[1]);
            tap(form, p[0]);
            pickImage(form);
        }
        tap(form, "ay_write_submit_bt");
        waitToast("提交成功，请等待审核");
        assertTrue(form.isFinishing());
        // shop/settled sets is_pass to 2, copies the form fields, and stores each upload under the
        // server's upload/ path. cert_img and license_img each become an array of one because only
        // index 0 of each was sent.
        JsonObject shop = server.shop(PHONE);
        assertEquals(2, shop.get("is_pass").getAsInt());
        assertEquals("洁亮洗车(外滩店)", shop.get("name").getAsString());
        assertEquals("310101", shop.get("adcode").getAsString());
        assertEquals("中山东一路1号", shop.get("address").getAsString());
        assertTrue(shop.get("image").getAsString().contains("/upload/"));
        assertEquals(1, shop.getAsJsonArray("cert_img").size());
        assertEquals(1, shop.getAsJsonArray("license_img").size());
    }
}
