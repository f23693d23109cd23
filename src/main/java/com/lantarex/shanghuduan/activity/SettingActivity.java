/*
 * Settings screen that leads to sub-screens and logs out. The state and time entries go through
 * isLogin and open their screen from onFinish. The address entry first posts "shop/check-info",
 * and onSuccess opens ChangeAddressActivity only when is_pass is 1. The exit button clears stored
 * login data, posts an ExitEvent on EventBus, removes the JPush alias and returns to
 * LoginActivity.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.Button;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.base.OnLoginComplete;
import com.lantarex.shanghuduan.event.ExitEvent;
import com.lantarex.shanghuduan.net.bean.CheckInfoBean;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Utils.SPrefUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private static String TAG = "set";

    private LinearLayout nStateLl, nTimeLl, nAddressLl, nAboutLl;

    private Button nExitBt;

    @Override
    protected int loadLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("设置");
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/check-info":
                CheckInfoBean inBean = (CheckInfoBean) result;
                if (inBean.getCode() == SUCCESS) {
                    // Only 1 opens the address editor. 0, 2 and 3 show the same not-approved
                    // toast, and any other value does nothing.
                    switch (inBean.getData().getIs_pass()) {
                        case 0:
                            ToastInfo("您还没有通过审核");
                            break;
                        case 1:
                            startAnimActivity(ChangeAddressActivity.class);
                            break;
                        case 2:
                            ToastInfo("您还没有通过审核");
                            break;
                        case 3:
                            ToastInfo("您还没有通过审核");
                            break;
                    }


                } else if (inBean.getCode() == TOKEN) {
                    ToastInfo(inBean.getMsg());
                    toLogin();
                } else {
                    ToastInfo(inBean.getMsg());
                }
                break;
        }

    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_set_state_ll:
                // StateActivity opens only when isLogin calls onFinish; onCancel leaves the user
                // on this screen.
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(StateActivity.class);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_set_time_ll:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(TimeActivity.class);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_set_address_ll:
                // The address screen depends on review status, so the server is asked first and
                // onSuccess chooses what happens.
                Post("shop/check-info", new TokenParam(), CheckInfoBean.class);
                break;
            case R.id.ay_set_about_ll:
                startAnimActivity(AboutUsActivity.class);
                break;
            case R.id.ay_set_exit_bt:
                // Logout runs in this order: the stored token and user info are removed, ExitEvent
                // reaches its subscribers, the push alias is deleted with sequence number 1,
                // LOGIN_TYPE is set to "1", and then LoginActivity starts and this screen
                // finishes.
                SPrefUtil.Function.removeData("TOKEN");
                SPrefUtil.Function.removeData("USER_INFO");
                EventBus.getDefault().post(new ExitEvent());
                JPushInterface.deleteAlias(getApplicationContext(), 1);
                kingData.putData("LOGIN_TYPE", "1");
                startAnimActivity(LoginActivity.class);
                animFinish();

                break;
        }
    }
}
