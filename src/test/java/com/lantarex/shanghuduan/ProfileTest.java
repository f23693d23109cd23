/*
 * One test edits the shop profile. A blank name and a missing avatar are each refused with a
 * toast. The avatar is picked through CutActivity. Saving updates the server's username and poster
 * URL and the stored USER_INFO, and the main screen shows the new name and image, as does a
 * MainActivity opened afterwards.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.InfoActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.rentania.jack.Android.Base.CutActivity;
import com.rentania.jack.Utils.SPrefUtil;

import org.junit.Test;

public class ProfileTest extends AppTest {

    /** Glide has put its loaded image into the view. */
    private boolean shown(ImageView v) {
        // Glide keeps its Request in the view's tag; the image is shown once that request is
        // complete.
        return v.getTag() instanceof Request && ((Request) v.getTag()).isComplete();
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        MainActivity main = login();
        tap(main, "ay_main_info_ll");
        InfoActivity info = waitNext(main, InfoActivity.class);
        assertEquals("张店长", text(info, "ay_edit_nick_et"));
        // A lone space counts as no name.
        type(info, "ay_edit_nick_et", " ");
        tap(info, "com_title_right_tv");
        waitToast("请输入真实姓名");
        type(info, "ay_edit_nick_et", "李店长");
        tap(info, "com_title_right_tv");
        // With a valid name and no avatar, the avatar check is the one that fails.
        waitToast("请选择头像");

        tap(info, "ay_edit_header_ll");
        CutActivity cut = next(info, CutActivity.class);
        // pickImage drives the crop screen, which finishes once an image is chosen.
        pickImage(cut);
        assertTrue(cut.isFinishing());
        ImageView header = view(info, "ay_edit_header_iv");
        waitFor(() -> shown(header));

        tap(info, "com_title_right_tv");
        waitToast("修改成功");
        assertTrue(info.isFinishing());
        JsonObject shop = server.shop(PHONE);
        assertEquals("李店长", shop.get("username").getAsString());
        String poster = shop.get("poster").getAsString();
        // The poster is a URL under the test server's upload path, and USER_INFO stores the same
        // string.
        assertTrue(poster.startsWith(server.getUrl() + "upload/"));
        assertTrue(((String) SPrefUtil.Function.getData("USER_INFO")).contains(poster));
        assertEquals("当前登录：李店长", text(main, "ay_main_login_name"));
        ImageView mainPoster = view(main, "ay_main_img_iv");
        waitFor(() -> shown(mainPoster));
        ImageView again = view(open(MainActivity.class), "ay_main_img_iv"); // saved info on a fresh start
        waitFor(() -> shown(again));
    }
}
