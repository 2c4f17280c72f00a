// Stand-in for the Mogu task-wall SDK (outside code, not rebuilt here). It only starts: it must be
// set up with an activity first, and it logs what it started with under the tag "MokuHelper".
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class MokuHelper {

    private static boolean initialized;

    private MokuHelper() {
    }

    public static void initSdk(Activity activity) {
        initialized = true;
    }

    public static void startSdk(Context context, String deviceId, String appId, String appKey) {
        startSdk(context, deviceId, appId, appKey, null);
    }

    public static void startSdk(Context context, String deviceId, String appId, String appKey, String oaid) {
        if (!initialized) {
            throw new IllegalStateException("initSdk first");
        }
        Log.i("MokuHelper", "start " + deviceId + " " + appId + " " + appKey + " " + oaid);
    }
}
