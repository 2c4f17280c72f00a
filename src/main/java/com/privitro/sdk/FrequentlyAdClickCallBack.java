package com.privitro.sdk;

/**
 * 频繁点击回调
 *
  */
public interface FrequentlyAdClickCallBack {

    /**
     * 避免频繁点击回调
     *
     * @param placementId       附带参数
     * @param adNetworkPlatform 附带参数
     * @param adNetworkTypeId   附带参数
     * @param clickCount        附带参数 指定时间内，触发所配广告位点击的次数
     * @param penaltyType       附带参数 功能处罚类型
     */
    void onFrequentlyClick(String placementId, String adNetworkPlatform, String adNetworkTypeId, int clickCount, int penaltyType);
}
