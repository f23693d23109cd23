/*
 * Keeps process-wide objects in static fields that are filled in onCreate: the application
 * context, a KingData store and a NetManager; onCreate also initialises xUtils. Every static
 * getter returns null until onCreate has run, and NetManager relies on the stored context.
 */
package com.rentania.jack.Android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.xutils.x;

/**
 * 库的Application：保存应用上下文、内存数据和网络状态
 */
public class KingApplication extends Application {

    private static Context context;
    private static KingData dataManager;
    private static NetManager netManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        dataManager = new KingData();
        netManager = new NetManager();
        x.Ext.init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static KingData getDataManager() {
        return dataManager;
    }

    public static NetManager getNetManager() {
        return netManager;
    }

    public static class NetManager {
        /**
         * @return 0 无网络，1 已连接
         */
        public int getNetworkState() {
            // Returns 1 only when an active network exists and is connected; with no active
            // network it returns 0.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected() ? 1 : 0;
        }
    }
}
