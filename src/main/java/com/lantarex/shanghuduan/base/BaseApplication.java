/*
 * Sets the backend URL pattern from a string resource when the process starts, then creates one
 * AMap location client and keeps it in a static field so any screen can fetch it through
 * getLocClient.
 */
package com.lantarex.shanghuduan.base;

import com.amap.api.location.AMapLocationClient;
import com.lantarex.shanghuduan.R;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Internet.user_method.CallServer;

/**
 * 应用入口：设置接口地址，持有定位客户端
 */
public class BaseApplication extends KingApplication {

    private static AMapLocationClient locClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // CallServer needs its "%s" pattern before any request.
        CallServer.BASE_URL = getString(R.string.backend_url);
        locClient = new AMapLocationClient(this);
    }

    public static AMapLocationClient getLocClient() {
        return locClient;
    }
}
