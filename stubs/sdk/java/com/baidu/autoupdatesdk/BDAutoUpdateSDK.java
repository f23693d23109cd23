// Stand-in for Baidu's app-store auto-update SDK (an update service, not reachable here): the
// check finds no update.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.util.Log;

public class BDAutoUpdateSDK {
    public static void silenceUpdateAction(Context context, boolean option) {
        Log.i("BDAutoUpdateSDK", "no update found");
    }
}
