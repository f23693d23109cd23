/*
 * Shows the splash layout, asks for storage, location and camera permissions, and routes to login
 * or the main screen 1.5 seconds after the camera grant arrives. RxPermissions calls accept once
 * per requested permission. Only a camera grant calls toLoginOrMain, which posts message 0 or 1 to
 * handler depending on the stored first-launch flag. Case 0 clears that flag and opens login, and
 * case 1 opens login or main depending on the stored token. A permission denied with "never ask
 * again" instead shows a dialog that leads to the app's system settings page.
 */
package com.lantarex.shanghuduan.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.rentania.jack.Android.Dialog.CustomDialog;
import com.rentania.jack.Utils.SPrefUtil;
import com.rentania.jack.Utils.UltimateBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SplashActivity extends BaseActivity {
    RxPermissions rxPermission;

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that runs the
     * field initializer, the main thread for an activity, and handleMessage may touch the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:    //首次启动，直接跳登录
                    //跳转到登录页面,保存不是首次登陆
                    SPrefUtil.Function.putData(SPrefUtil.Key.ISFIRST, false);
                    // Both routes to LoginActivity store LOGIN_TYPE "1" in kingData first, so the
                    // value is the same whether or not this is the first launch.
                    kingData.putData("LOGIN_TYPE", "1");
                    startAnimActivity(LoginActivity.class);
                    finish();
                    break;
                case 1: //判断是否已登录
                    // A null or empty token counts as logged out, and the return keeps the
                    // MainActivity start below from running after login has been opened.
                    if (getToken()==null||getToken().isEmpty()){ //没登陆
                        kingData.putData("LOGIN_TYPE", "1");
                        startAnimActivity(LoginActivity.class);
                        finish();
                        return;
                    }
                    // finish after each start removes the splash from the back stack, so Back from
                    // the next screen does not return here.
                    startAnimActivity(MainActivity.class);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initTitleBarColor(int color, int statusBarAlpha) {
        // The color and alpha arguments are ignored, and the bar is always set up with immersion
        // off.
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setImmersionBar(false);
    }

    @Override
    protected void init() {
        super.init();
        rxPermission = new RxPermissions(this);
        // requestEach emits one Permission per name, so accept runs three times. Navigation
        // depends only on CAMERA being granted, so if the camera is denied no message is posted
        // and the splash stays open.
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.e("-->", permission.name+" is granted.");
                            if (Manifest.permission.CAMERA.equals(permission.name)){
                                toLoginOrMain();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.e("-->", permission.name+" is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.e("-->", permission.name+" is denied.");
                            // The dialog is built inside accept, so each permission denied with
                            // "never ask again" shows its own dialog; two such denials give two
                            // dialogs.
                            CustomDialog.Builder builder = new CustomDialog.Builder(SplashActivity.this);
                            builder.setTitle("友情提示");
                            builder.setMessage("app缺少权限，请点击设置权限打开所需权限");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" URI with this app's package name makes the
                                    // settings intent open this app's own details page.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 0);
                                    d.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
    }

    /**
     * 跳转
     */
    private void toLoginOrMain() {
        // ISFIRST defaults to true when nothing is stored, so a fresh install posts message 0.
        // Case 0 then stores false, so later launches post message 1.
        if (SPrefUtil.Function.getData(SPrefUtil.Key.ISFIRST, true)) {
            handler.sendEmptyMessageDelayed(0, 1500);
        } else {
            handler.sendEmptyMessageDelayed(1, 1500);
        }
    }
}
