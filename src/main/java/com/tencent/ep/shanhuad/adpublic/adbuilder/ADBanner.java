/*
 * Loads a banner ad through the shared BaseAdLoader request path and hands the caller a ready view
 * through BannerAdListener. When the loaded ad is a single SDK-delegated model with sdkType 5, it
 * builds a UnifiedBannerView and relays that view's callbacks through unifiedListener. Otherwise
 * it inflates an ADBannerView on the UI thread and waits for that view's loaded callback. load
 * must run first so the listener is set. destroy tears down whichever view exists and makes any
 * later load result come back as an error.
 */
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tencent.ep.shanhuad.R;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.view.ADBannerView;
import com.tencent.qqpim.discovery.Ad;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tencent.qqpim.discovery.AdListener;

import java.util.List;

import shanhuAD.AdErrors;
import shanhuAD.AdModelUtil;
import shanhuAD.AdRequestBuilder;
import shanhuAD.BaseAdLoader;

public class ADBanner extends BaseAdLoader {

    /**
     * banner ad listener
     */
    public BannerAdListener bannerListener;

    /**
     * local refresh interval
     */
    public int refreshInterval = 0;

    /**
     * local ad banner view
     */
    public ADBannerView bannerView;

    /**
     * gdt banner view
     */
    public UnifiedBannerView unifiedBannerView;

    /**
     * is ad loaded
     */
    public boolean loaded = false;

    /**
     * is destroyed
     */
    public boolean destroyed = false;

    /**
     * activity
     */
    public Activity activity;

    /**
     * gdt pos id
     */
    public String posId;

    /**
     * gdt app id
     */
    public String appId;

    /**
     * position id
     */
    public int positionId;


    /**
     * @param activity        activity
     * @param refreshInterval refreshInterval
     */
    public ADBanner(Activity activity, int refreshInterval) {
        // Zero means no refresh and is kept as is; any other value outside 30 to 120 falls back to
        // 30, so 15 and 200 both become 30 while 60 stays 60.
        if (refreshInterval != 0) {
            if (refreshInterval >= 30 && refreshInterval <= 120) {
                this.refreshInterval = refreshInterval;
            } else {
                this.refreshInterval = 30;
            }
        }
        this.activity = activity;
    }


    /**
     * Callbacks from the inflated ADBannerView, used only on the non-SDK path that onAdLoaded
     * builds.
     */
    public ADBannerView.BannerViewListener bannerViewListener = new ADBannerView.BannerViewListener() {

        /**
         * local
         */
        @Override
        public void loaded() {
            // The loaded flag lets only the first call report onADLoaded, so a later loaded
            // callback from the same view does not hand the caller the view twice.
            if (!loaded) {
                // Measuring with UNSPECIFIED specs lets the view report its natural content
                // height. The layout params below then fix that height, while the width follows
                // the parent.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                bannerView.measure(widthSpec, heightSpec);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerView.getMeasuredHeight());
                bannerView.setLayoutParams(layoutParams);
                bannerListener.onADLoaded(bannerView);
                loaded = true;
            }
        }

        /**
         * local
         */
        @Override
        public void close() {
            bannerListener.onClose();
        }
    };

    /**
     * remote
     */
    public UnifiedBannerADListener unifiedListener = new UnifiedBannerADListener() {

        // Relays events from UnifiedBannerView on the SDK path; each event is also passed to
        // reportEvent with the SDK app and position ids stored in onAdLoaded.
        @Override
        public void onNoAD(AdError error) {
            if (bannerListener != null) {
                // The SDK error code and message are folded into one ADError with code 101, apart
                // from the 100 used for failures of the shared request.
                ADError adError = new ADError(101, " gdt error, code : " + error.getErrorCode() + " , msg : " + error.getErrorMsg());
                bannerListener.onAdError(adError);
            }
            reportEvent(9, false, error.getErrorMsg(), posId, appId, 0, positionId);
        }

        @Override
        public void onADReceive() {
            reportEvent(1, true, "", posId, appId, 0, positionId);
        }

        @Override
        public void onADExposure() {
            if (bannerListener != null) {
                bannerListener.onADShow();
            }
            reportEvent(4, true, "", posId, appId, 0, positionId);
        }

        @Override
        public void onADClosed() {
            bannerListener.onClose();
            reportEvent(8, true, "", posId, appId, 0, positionId);
        }

        @Override
        public void onADClicked() {
            if (bannerListener != null) {
                bannerListener.onADClicked();
            }
            reportEvent(6, true, "", posId, appId, 0, positionId);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }
    };


    /**
     * Ad Listener
     */
    public class AdListenerImpl implements AdListener {

        private AdListenerImpl() {
        }

        @Override
        public void onAdLoaded(Ad ad) {

            // After destroy, a load result that arrives late is reported as error 100 and no view
            // is built.
            if (destroyed) {
                if (bannerListener != null) {
                    bannerListener.onAdError(AdErrors.errorMap.get(100));
                }
                return;
            }

            if (bannerListener != null) {
                final List<AdDisplayModel> models = AdModelUtil.getModels(ad);
                // An empty model list is surfaced as error 100 rather than an empty banner.
                if (models.size() == 0) {
                    bannerListener.onAdError(AdErrors.errorMap.get(100));
                    return;
                }

                // a single gdt sdk request is served by the gdt banner view
                if (models.size() == 1 && models.get(0).sdkADRequest && models.get(0).sdkType == 5) {
                    // The ids are kept in fields because every unifiedListener callback reports
                    // with them.
                    appId = models.get(0).sdkParamappid;
                    posId = models.get(0).sdkPosId;
                    positionId = models.get(0).positionId;
                    unifiedBannerView = new UnifiedBannerView(activity, appId, posId, unifiedListener);
                    unifiedBannerView.setRefresh(refreshInterval);
                    unifiedBannerView.loadAD();
                    // The caller receives the SDK view right after loadAD is started, before
                    // onADReceive arrives, so a later onNoAD still reaches onAdError after
                    // onADLoaded.
                    bannerListener.onADLoaded(unifiedBannerView);
                    reportEvent(10, true, "", posId, appId, 0, positionId);
                    return;
                }

                // Inflation runs on the UI thread; the caller is notified only when ADBannerView
                // calls bannerViewListener.loaded, not here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerView = (ADBannerView) LayoutInflater.from(activity).inflate(R.layout.ad_banner, null);
                        bannerView.setMetaData(models, nativeAdList, refreshInterval, bannerViewListener);
                    }
                });
            }

        }

        @Override
        public void onAdShow(AdDisplayModel adDisplayModel) {
            if (bannerListener != null) {
                bannerListener.onADShow();
            }
        }

        @Override
        public void onAdClicked(AdDisplayModel adDisplayModel) {
            if (bannerListener != null) {
                bannerListener.onADClicked();
            }
        }

        @Override
        public void onAdClose(AdDisplayModel adDisplayModel) {

        }

        /**
         * The specific errcode is not forwarded; every request failure maps to error 100.
         */
        @Override
        public void onError(Ad ad, int errcode) {
            if (bannerListener != null) {
                ADError adError = AdErrors.errorMap.get(100);
                bannerListener.onAdError(adError);
            }
        }
    }

    /**
     * The listener is stored before the request starts so that the AdListenerImpl callbacks can
     * reach it.
     */
    public void load(AdID adID, BannerAdListener bannerAdListener) {
        this.bannerListener = bannerAdListener;
        super.loadAd(AdRequestBuilder.build(adID, 6, 1), new AdListenerImpl());
    }

    /**
     * Either view may be null, depending on which path onAdLoaded took. The destroyed flag also
     * blocks a load result that is still in flight.
     */
    public void destroy() {
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
        }
        if (bannerView != null) {
            bannerView.destory();
        }
        destroyed = true;
    }
}
