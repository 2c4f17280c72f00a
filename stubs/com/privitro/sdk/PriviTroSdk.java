// Stand-in for the PriviTro ad SDK (an ad service, not rebuilt here). The SDK is on, but no ad
// network runs here: every ad request ends in no fill.
package com.privitro.sdk;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PriviTroSdk {

    private PriviTroSdk() {
    }

    public static boolean enable() {
        return true;
    }

    public static IDoRewardAd loadRewardAd(Activity activity, String adId, Function0<Unit> onReward, Function0<Unit> onClose) {
        return null;
    }

    public static View loadNativeAd(Activity activity, String placement, int width, Function0<Unit> onClose) {
        return null;
    }
}
