/*
 * Edits the shop profile's name and avatar. The name and avatar are pre-filled from the stored
 * user info. A cropped image comes back through a CutActivity callback. The title-bar "保存" button
 * validates and posts "shop/edit" with the image file and name. On success the returned data
 * replaces the stored user info, an EditInfoEvent is posted, and the screen closes.
 */
package com.lantarex.shanghuduan.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.EditInfoEvent;
import com.lantarex.shanghuduan.net.bean.EditInfoBean;
import com.lantarex.shanghuduan.net.bean.InfoBean;
import com.lantarex.shanghuduan.net.param.EditParams;
import com.rentania.jack.Android.Base.CutActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/*
 * 个人资料
 * */
public class InfoActivity extends BaseActivity {

    private static String TAG = "edit";
    private LinearLayout nHeaderLl;
    private EditText mNickEt;
    private ImageView mHeaderIv;

    /**
     * Null until an image is chosen and cropped; it is set only by the CutActivity callback.
     */
    private File imageFile;

    @Override
    protected int loadLayout() {
        return R.layout.activity_info;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleRl, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        rightTv.setText("保存");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless both a name and a newly chosen avatar are present.
                if (!isInputError()) modifyInfo(imageFile, KingText(mNickEt));
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的资料");
        InfoBean infoBean = getUserInfo();

        if (infoBean != null) {
            mNickEt.setText(infoBean.getUsername());

            GlideCircle(infoBean.getPoster(), mHeaderIv);
        }

        // The callback closes the crop screen, keeps the file for upload, and shows it as the
        // round avatar.
        CutActivity.setCallback(new CutActivity.OnPostFile() {
            @Override
            public void onPost(File file, Activity activity) {
                activity.finish();
                imageFile = file;
                GlideCircle(imageFile, mHeaderIv);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object o) {
        switch (what) {
            case "shop/edit":
                EditInfoBean editInfoBean = (EditInfoBean) o;
                if (editInfoBean.getCode() == SUCCESS) {
                    ToastInfo(editInfoBean.getMsg());
                    saveUserInfo(editInfoBean.getData());
                    EventBus.getDefault().post(new EditInfoEvent());
                    animFinish();
                } else if (editInfoBean.getCode() == TOKEN) {
                    ToastInfo(editInfoBean.getMsg());
                    toLogin();
                } else ToastInfo(editInfoBean.getMsg());
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_edit_header_ll:
                openSingleCutPic(mContext);
                break;
        }
    }

    /*
     * 判断是否输入不合法
     * */
    public boolean isInputError() {
        // The stored poster alone does not pass this check, so every save needs a newly picked
        // image.
        boolean inputError = true;

        if (KingText(mNickEt) == null || KingText(mNickEt).isEmpty()) ToastInfo("请输入真实姓名");
        else if (imageFile == null) ToastInfo("请选择头像");
        else inputError = false;

        return inputError;
    }

    private void modifyInfo(File file, String name) {
        Post("shop/edit", new EditParams(file, name), EditInfoBean.class);
    }
}
