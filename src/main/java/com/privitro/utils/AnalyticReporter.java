/*
 * Records an "APP_Ads_Disable_Show" event through CrashReporter for an ad shown while ads are
 * disabled. The event map carries placement, source, ad type id, layer and ad type. It optionally
 * adds a price parsed from params and one caller-supplied extra key/value pair.
 */
package com.privitro.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.crash.CrashReporter;

import java.util.HashMap;
import java.util.Map;

public class AnalyticReporter {
    public static void reportAdShowWithAdDisable(String params,String network,String cls,String come,@NonNull  String adTypeId,int layer,String adType,@Nullable String reportAddParamName, @Nullable String reportAddParamValue){
        Map<String, Object> params_add = new HashMap<>();
        params_add.put("Come", come);
        params_add.put("From", cls);// 从哪里来
        params_add.put("network", adTypeId);
        params_add.put("Layer", layer);//Ad层级
        params_add.put("AdType", adType);//AdType原始广告类型
        if(!TextUtils.isEmpty(params)){//价格取自最后一个"H"之后的数字
            int price_index=params.lastIndexOf("H");
            if(price_index>=0){
                try{
                    // Parses everything after the last "H" as the price: for "abcH120" this stores
                    // price_int 120. If the tail is empty or non-numeric, such as "abcH" or
                    // "H12x", parseInt throws; the failure is reported with params and come, and
                    // price_int is simply omitted.
                    params_add.put("price_int",Integer.parseInt(params.substring(price_index+1)));
                }catch (Exception e){
                    CrashReporter.INSTANCE.onThrowable(new RuntimeException("name="+params+",placement="+come));
                }
            }
        }
        //其它自定义埋点
        if(!TextUtils.isEmpty(reportAddParamName)
                && !TextUtils.isEmpty(reportAddParamValue)){
            // Added only when both name and value are non-empty, and it can overwrite a fixed key
            // such as "Layer".
            params_add.put(reportAddParamName,reportAddParamValue);
        }
        CrashReporter.INSTANCE.record("APP_Ads_Disable_Show", params_add);
    }
}
