// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service): gives the device a
// registration id and keeps the push on/off state, both in the app's SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stub";
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers the device once: its registration id stays the same afterwards. */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("registration_id")) {
            // 19 random hex characters made on the device, whereas the real JPush id comes from
            // its servers.
            sp.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        if (sDebug) {
            Log.d("JPush", "init, registration id " + getRegistrationID(context));
        }
    }

    /** The device's id, or "" before init registered it. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
