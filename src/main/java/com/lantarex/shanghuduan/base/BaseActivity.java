/*
 * Base for the app's activities: stores the token and user info in shared preferences, checks the
 * token with the server before running a callback, and opens the login screen when it is rejected.
 * Both fields are fetched from application-level accessors in the constructor, before onCreate.
 * startLocation and stopLocation attach and detach this activity as listener on that location
 * client.
 */
package com.lantarex.shanghuduan.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.net.ActionKey;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.InfoBean;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Android.KingActivity;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Android.KingData;
import com.rentania.jack.Internet.user_interface.xCallback;
import com.rentania.jack.Internet.user_method.CallServer;
import com.rentania.jack.Utils.GsonUtil;
import com.rentania.jack.Utils.SPrefUtil;

public abstract class BaseActivity extends KingActivity implements AMapLocationListener {
    /**
     * Server result codes that subclasses compare with a BaseBean code; isLogin accepts only
     * SUCCESS.
     */
    protected static final int SUCCESS=200;
    protected static final int TOKEN=2001;
    protected static final int LACK_INFO=405;
    protected AMapLocationClient mClient;
    protected KingData kingData;
    public BaseActivity(){
        mClient=BaseApplication.getLocClient();
        kingData=KingApplication.getDataManager();
    }

    /**
     * 保存token信息
     * @param token   token信息
     */
    public void saveToken(String token){
        SPrefUtil.Function.putData("TOKEN",token);
    }

    /**
     * 获取token信息
     * @return 获取token信息
     */
    public String getToken(){
        // Falls back to an empty string when no token has been saved.
        return SPrefUtil.Function.getData("TOKEN","");
    }

    /**
     * 保存用户信息
     * @param userInfo   用户信息
     */
    public void saveUserInfo(InfoBean userInfo){
        SPrefUtil.Function.putData("USER_INFO",userInfo);
    }

    /**
     * 获取用户信息
     * @return 用户基本信息
     */
    public InfoBean getUserInfo(){
        // Reads the stored entry as a String and parses it as JSON into InfoBean, so the cast
        // requires USER_INFO to come back as a String.
        return GsonUtil.Str2Bean((String) SPrefUtil.Function.getData("USER_INFO"),InfoBean.class);
    }

    /**
     * 跳转登录
     */
    protected void toLogin(){
        // Sets LOGIN_TYPE to "2" before opening LoginActivity; the failure branch of isLogin
        // repeats these two steps.
        kingData.putData("LOGIN_TYPE","2");
        startAnimActivity(LoginActivity.class);
    }

    /**
     * 判断登录状态
     * @param loginComplete  回调监听
     */
    public void isLogin(final OnLoginComplete loginComplete) {
        // Posts CHECK_TOKEN and runs onFinish only when the code is 200; any other code toasts the
        // server message and goes to login. isLogin never calls onCancel.
        CallServer.Post(ActionKey.CHECK_TOKEN, new TokenParam(), BaseBean.class, new xCallback() {
            @Override
            public void onSuccess(String what, Object result) {
                BaseBean baseBean=(BaseBean) result;
                if (baseBean.getCode()==SUCCESS){
                    loginComplete.onFinish();
                }else {
                    ToastInfo(baseBean.getMsg());
                    kingData.putData("LOGIN_TYPE","2");
                    startAnimActivity(LoginActivity.class);
                }
            }

            @Override
            public void onStart(String what) {

            }

            @Override
            public void onFinished(String what) {

            }
        });
    }

    /**
     * Empty by default; subclasses override it to receive the positions that startLocation
     * subscribes to.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    protected void startLocation(){
        mClient.setLocationListener(this);
        mClient.startLocation();
    }
    /**
     * Unregisters before stopping, so calls should be paired with startLocation.
     */
    protected void stopLocation(){
        mClient.unRegisterLocationListener(this);
        mClient.stopLocation();
    }
}
