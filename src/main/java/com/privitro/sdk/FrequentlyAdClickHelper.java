/*
 * Counts repeated ad clicks on configured placements and calls the registered callback when one
 * placement's count reaches the configured limit within the time interval. All state is static and
 * shared: both config and clickCallBack must be set, or onAdClick returns at once. The last
 * placement, its time and its count track one placement at a time.
 */
package com.privitro.sdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.privitro.common.config.AdClickMonitoringControlConfig;

import java.util.HashSet;

/**
 * 避免频繁点击帮助类
 *
  */
public class FrequentlyAdClickHelper {

    public static final String TAG = "";

    public static AdClickMonitoringControlConfig config;

    public static FrequentlyAdClickCallBack clickCallBack;
    public static String lastClickPlacement;
    public static long lastClickTime;
    public static int hasClickNum;

    public static void onAdClick(String placementId, String adNetworkPlatform, String adNetworkTypeId) {
        if (FrequentlyAdClickHelper.clickCallBack == null) {
            return;
        }
        AdClickMonitoringControlConfig config = FrequentlyAdClickHelper.config;
        if (config == null) {
            return;
        }
        HashSet<String> itemList = config.getItemList();
        // Counting is active only when the config is enabled, the limit is positive and the
        // placement is in a non-empty placement set.
        boolean enable = config.isEnable()
                && config.getClickUpperLimit() > 0
                && itemList != null && itemList.size() > 0 && itemList.contains(placementId);
        if (enable) {
            // elapsedRealtime keeps counting while the device sleeps and does not jump when the
            // wall clock is changed.
            long currentTimeMillis = SystemClock.elapsedRealtime();
            if (TextUtils.equals(placementId, lastClickPlacement)) {
                // The gap is measured from the previous click, not from the first one. With an
                // interval of 1000 and a limit of 3, clicks at 0, 800 and 1500 count 1, 2 and 3,
                // and the callback fires.
                if (currentTimeMillis - lastClickTime > config.getTimeInterval()) { //超过了时间间隔
                    hasClickNum = 1;
                    lastClickTime = currentTimeMillis;
                } else {
                    hasClickNum++;
                    lastClickTime = currentTimeMillis;
                    // Equality means the callback fires once per run; later clicks keep counting
                    // without firing until the run resets.
                    if (hasClickNum == config.getClickUpperLimit()) {
                        achieveTarget(placementId, adNetworkPlatform, adNetworkTypeId, config.getClickUpperLimit(), config.getPenaltyType());
                    }
                }
            } else {
                // A click on a different placement starts a new count for that placement at 1.
                hasClickNum = 1;
                lastClickPlacement = placementId;
                lastClickTime = currentTimeMillis;
            }
        }
    }

    /**
     * 指定时间内，点击具体广告位的次数达到指定值
     */
    public static void achieveTarget(String placementId, String adNetworkPlatform, String adNetworkTypeId, int clickCount, int penaltyType) {
        if (FrequentlyAdClickHelper.clickCallBack != null) {
            FrequentlyAdClickHelper.clickCallBack.onFrequentlyClick(placementId, adNetworkPlatform, adNetworkTypeId, clickCount, penaltyType);
        }
    }
}
