/*
 * Logs a shop in with phone and password. On success it stores the user info and token, saves
 * server_status under "IS_BUSINESS", and sets the JPush alias to the shop id. The stored
 * "LOGIN_TYPE" value, read once in init, decides what happens next and on back. "1" opens
 * MainActivity and closes this screen. "2" posts a LoginEvent and returns to the caller.
 */
package com.lantarex.shanghuduan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.LoginEvent;
import com.lantarex.shanghuduan.net.bean.LoginBean;
import com.lantarex.shanghuduan.net.param.LoginParams;
import com.rentania.jack.Utils.CheckUtil;
import com.rentania.jack.Utils.Encrypt;

import org.greenrobot.eventbus.EventBus;

/*
 * 登录
 * */
public class LoginActivity extends BaseActivity {

    private static String TAG = "login";
    private EditText mPhoneEt, mPwdEt;
    private Button nLoginBt, nRegisterBt;
    private TextView nForgetTv;

    private String loginType;

    @Override
    protected int loadLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleRl, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        // The back icon is hidden; leaving this screen goes only through the back key handling
        // below.
        leftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("登录");
        // Read once here, and used later both after a successful login and on back.
        loginType = kingData.getData("LOGIN_TYPE");
    }

    @Override
    public void onSuccess(String what, Object o) {
        switch (what) {
            case "shop/login":
                LoginBean loginBean = (LoginBean) o;
                if (loginBean.getCode() == SUCCESS) {
                    ToastInfo(loginBean.getMsg());
                    saveUserInfo(loginBean.getData().getShop_info());
                    saveToken(loginBean.getData().getToken());
                    kingData.putData("IS_BUSINESS", loginBean.getData().getShop_info().getServer_status());
                    // The alias is the shop id as a string, sent with sequence number 1.
                    JPushInterface.setAlias(getApplicationContext(), 1, String.valueOf(loginBean.getData().getShop_info().getId()));
                    // For a loginType other than "1" or "2", a successful login only shows the
                    // toast and stays on this screen.
                    switch (loginType) {
                        case "1":
                            startAnimActivity(MainActivity.class);
                            animFinish();
                            break;
                        case "2":
                            EventBus.getDefault().post(new LoginEvent());
                            animFinish();
                            break;
                    }
                } else ToastInfo(loginBean.getMsg());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ay_login_login_bt:
                if (!isInputError()) {
                    // The password is sent MD5-hashed, as the reset screen also does.
                    Post("shop/login", new LoginParams(KingText(mPhoneEt), Encrypt.MD5(KingText(mPwdEt))), LoginBean.class);
                }
                break;
            case R.id.ay_login_register_bt:
                startAnimActivity(RegisterActivity.class);
                break;
            case R.id.ay_login_forget_tv:
                startAnimActivity(ForgetPwdActivity.class);
                break;
        }
    }

    /*
     * 参数输入错误判断
     * */
    private boolean isInputError() {
        // True when the phone check fails or the password is empty or not 6 to 16 characters long.
        // Each password failure shows its own toast.
        boolean inputError = true;
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mPwdEt).isEmpty()) ToastInfo("密码不能为空");
            else if (KingText(mPwdEt).length() < 6 || KingText(mPwdEt).length() > 16)
                ToastInfo("密码的长度为6到16位之间");
            else inputError = false;
        }
        return inputError;
    }

    @Override
    public void onBackPressed() {
        // "2" uses the default back handling; "1" and any other value call finish directly.
        switch (loginType) {
            case "1":
                finish();
                break;
            case "2":
                super.onBackPressed();
                break;
            default:
                finish();
                break;
        }
    }
}
