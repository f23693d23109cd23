// Stand-in for JPush's push SDK (a push service, not reachable here): only keeps the alias the app
// sets, so pushes would be addressed to it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The current alias, null when none. */
    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
