/*
 * Shows an in-app splash ad from a native ad object in a custom layout, with a countdown skip
 * button. showAsync stores the activity, skip view and container, starts the countdown, builds a
 * NativeSplashAdRender, connects the ad to a new WindNativeAdContainer and puts that container
 * into the caller's ViewGroup. The countdown runnable and the skip click listener share timer, and
 * each path ends in onAdClosed. Impression and click events from the render reach the base class
 * only while the activity is not finishing.
 */
package com.privitro.zpsplashV2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.privitro.R;
import com.privitro.common.bean.ItemBean;
import com.privitro.common.config.ParametersConfig;
import com.privitro.utils.AdUtils;
import com.kunyu.lib.app_proxy.app.AppProxy;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示自曝开屏广告，sig平台
 */
public class ZpInnerSplashAdImplSigCustom extends ZpInnerSplashAdImpl {
    public static final String TAG = "";

    public static final boolean DEBUG = false;

    /**
     * Label and icon of the app that owns the context, read once in the constructor and handed to
     * the render for the app header of the layout.
     */
    public CharSequence           appLable;
    public Drawable               appIconDrawable;

    /**
     * Final and set only in the constructor, so every showAsync call connects this same ad object.
     */
    public final NativeADData mAd;
    public       Activity         mActivity;
    public ViewGroup mNativeAdContainer;

    public View      mSkipView;
    /**
     * Guards setCloseListener so the skip click listener is installed at most once, whether the
     * dislike check, a countdown tick or an ad click asks first.
     */
    public boolean   bCloseListenerSet;
    /**
     * Seconds left on the countdown; the runnable and the skip click listener both read and write
     * it.
     */
    public int       timer = 5;

    public ZpInnerSplashAdImplSigCustom(@NonNull String adPositionTag, @NonNull ItemBean itemBean, @NonNull NativeADData ad) {
        super(adPositionTag, itemBean);

        mAd = ad;
        // The label and icon are read here, before any show, so showAsync and the render can use
        // them without reaching the package manager again.
        Context context = AppProxy.f();
        appLable = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        appIconDrawable = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    /**
     * Starts the countdown only when a skip view was given; the casts here and in mSkipRunnable
     * need that view to be a TextView.
     */
    private void dealSkipStatus() {
        if (mSkipView != null) {
            mSkipView.setVisibility(View.VISIBLE);
            ((TextView) mSkipView).setText(AppProxy.f().getString(R.string.do_ads_click_to_skip, timer));
            // The first tick runs one second after the initial text is set, and each tick posts
            // the next one on the same view.
            mSkipView.postDelayed(mSkipRunnable, 1000);

            // 是否展示右上角关闭按钮
            if (AdUtils.checkDislikeBtn(ParametersConfig.splashConfigs, getAdPositionTag(), mItemBean)) {
                setCloseListener();
            }
        }
    }

    /**
     * The click handler sets timer to 0 and removes the pending tick before closing, so a queued
     * mSkipRunnable cannot call onAdClosed a second time.
     */
    private void setCloseListener() {
        if (!bCloseListenerSet && mSkipView != null) {
            bCloseListenerSet = true;
            mSkipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timer = 0;
                    mSkipView.removeCallbacks(mSkipRunnable);
                    onAdClosed();
                }
            });
        }
    }


    /**
     * 展示广告
     *
     * @param activity        展示广告的Activity
     * @param skipView        跳过按钮
     * @param nativeAdContainer 容器
     * @return True 表示加载展示成功；False 表示加载失败
     */
    public boolean showAsync(@Nullable Activity activity, View skipView, @NonNull ViewGroup nativeAdContainer) {
        // The base class runs first; its isAdEnable result can still stop the show before any
        // state here is touched.
        super.showAsync(activity, skipView, nativeAdContainer);

        if (!isAdEnable()) {
            return false;
        }
        if (mAd == null) {
            return false;
        }

        mActivity = activity;
        mSkipView = skipView;
        mNativeAdContainer = nativeAdContainer;

        // The countdown starts before the ad view is connected, so it runs from the moment
        // showAsync passes its checks.
        dealSkipStatus();

        WindNativeAdContainer container = new WindNativeAdContainer(activity);

        // The render takes the ad type id from the item bean to choose a layout, and this listener
        // receives the events it forwards from bindViewForInteraction.
        NativeSplashAdRender render = new NativeSplashAdRender(appIconDrawable, appLable, mItemBean.getAdTypeId(), new NativeADEventListener() {
            @Override
            public void onADError(WindAdError error) {
            }

            @Override
            public void onADExposed() {
                // Exposure is reported only while the activity is alive, which keeps impressions
                // from a finishing screen out of the base class.
                if (mActivity != null && false == mActivity.isFinishing()) {
                    onAdImpressed();
                }
            }

            @Override
            public void onADClicked() {
                if (mActivity != null && false == mActivity.isFinishing()) {
                    // A click on the ad also makes the skip view close the ad, even when the
                    // countdown has not yet reached its unlock point.
                    setCloseListener();
                    onAdClicked();
                }
            }

            @Override
            public void onADStatusChanged(String s) {
            }
        });
        // The render supplies the ad's view through createView and renderAdView for the ad
        // container passed here.
        mAd.connectAdToView(activity, container, render);

        // With no caller container the ad is not attached and the method returns false, leaving
        // bShown unchanged.
        if (mNativeAdContainer != null) {
            mNativeAdContainer.removeAllViews();
            mNativeAdContainer.addView(container);
            // bShown is set only after the ad container has replaced the caller container's
            // previous children.
            bShown = true;
            return true;
        }
        return false;
    }

    /**
     * Each tick shows timer, then decrements it. From 5, the first tick shows 5 again, later ticks
     * show 4, 3, 2, 1, and the tick that shows 0 calls onAdClosed about six seconds after
     * dealSkipStatus.
     */
    public Runnable mSkipRunnable = new Runnable() {
        @Override
        public void run() {
            ((TextView) mSkipView).setText(AppProxy.f().getString(R.string.do_ads_click_to_skip, timer));

            // The tick that shows 2, about four seconds in, is the first to see timer below 3 and
            // makes the skip view clickable.
            if (timer < 3) setCloseListener();

            // At zero the runnable stops reposting itself, so onAdClosed fires once from this
            // path.
            if (timer <= 0) {
                onAdClosed();
            } else {
                mSkipView.postDelayed(mSkipRunnable, 1000);
            }
            // The decrement comes after the display and the check, so the shown value and the
            // tested value are the same.
            timer--;
        }
    };

    /**
     * Builds the splash view for one ad: inflates a single layout, fills the app header, title,
     * description and icon, and binds click, image or video views by the ad's pattern type.
     */
    public static class NativeSplashAdRender implements WindNativeAdRender<NativeADData> {
        public Context context;
        public View      rootView;
        public TextView  ad_applabel;
        public ImageView ad_applogo;
        public View      mediaContainer;
        public TextView  text_title;
        public TextView  text_desc;
        public ImageView img_1;
        public ImageView img_2;
        public ImageView img_3;
        public Button    mDownloadButton;
        public ImageView img_logo;
        public ImageView ad_logo;
        public ImageView mImagePoster;
        public FrameLayout native_3img_ad_container;
        public  NativeADEventListener listener;
        public String                adTypeId;
        public FrameLayout mMediaViewLayout;

        public Drawable   appIconDrawable;
        public CharSequence appLable;


        public NativeSplashAdRender(Drawable appIconDrawable, CharSequence appLable, String adTypeId,
                                    NativeADEventListener listener) {
            this.adTypeId = adTypeId;
            this.listener = listener;
            this.appIconDrawable = appIconDrawable;
            this.appLable = appLable;
        }

        /**
         * The inflated root is cached in rootView, so repeated calls return the same view rather
         * than inflating again.
         */
        @Override
        public View createView(Context context, int layoutType) {
            this.context = context;
            if (rootView == null) {
                switch (adTypeId) {
                    case "sig_s_nc":
                    default:
                        rootView = LayoutInflater.from(context).inflate(R.layout.sig_native_custom_splash, null);
                        break;
                }
            }
            // A view can have only one parent, so the cached root is detached from any earlier
            // container before it is returned for reuse.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }

        @Override
        public void renderAdView(View view, NativeADData nativeADData) {
            ad_applogo = view.findViewById(R.id.ad_applogo);
            ad_applabel = view.findViewById(R.id.ad_applabel);
            img_logo = view.findViewById(R.id.img_logo);
            ad_logo = view.findViewById(R.id.channel_ad_logo);
            mediaContainer = view.findViewById(R.id.custom_container);
            text_desc = view.findViewById(R.id.text_desc);
            mMediaViewLayout = view.findViewById(R.id.fl_ad);
            mImagePoster = view.findViewById(R.id.iv_ad);
            native_3img_ad_container = view.findViewById(R.id.view_group_images);
            img_1 = view.findViewById(R.id.ad_image_left);
            img_2 = view.findViewById(R.id.ad_image_mid);
            img_3 = view.findViewById(R.id.ad_image_right);
            text_title = view.findViewById(R.id.text_title);
            mDownloadButton = view.findViewById(R.id.btn_download);

            // The app header shows the host app's own label and icon, not values from the ad data.
            ad_applabel.setText(appLable);
            ad_applogo.setImageDrawable(appIconDrawable);


            // With no icon URL the icon view is hidden rather than left blank; otherwise Glide
            // loads the URL into it.
            if (!TextUtils.isEmpty(nativeADData.getIconUrl())) {
                img_logo.setVisibility(View.VISIBLE);
                Glide.with(view.getContext()).load(nativeADData.getIconUrl()).into(img_logo);
            } else {
                img_logo.setVisibility(View.GONE);
            }
            // Empty title or description falls back to fixed promotional texts, so these text
            // views are never left blank.
            if (!TextUtils.isEmpty(nativeADData.getTitle())) {
                text_title.setText(nativeADData.getTitle());
            } else {
                text_title.setText("点开有惊喜");
            }
            if (!TextUtils.isEmpty(nativeADData.getDesc())) {
                text_desc.setText(nativeADData.getDesc());
            } else {
                text_desc.setText("听说点开它的人都交了好运!");
            }
            // Click views are the views whose clicks the SDK handles as ad clicks; the wrapper
            // views are added only when the layout has them, since findViewById returns null
            // otherwise.
            List<View> mClickViews = new ArrayList<View>();
            mClickViews.add(view);
            mClickViews.add(img_logo);
            mClickViews.add(mDownloadButton);
            mClickViews.add(text_title);
            mClickViews.add(text_desc);
            mClickViews.add(mediaContainer);
            mClickViews.add(ad_applogo);
            mClickViews.add(ad_applabel);
            mClickViews.add(view.findViewById(R.id.ad_applogo_vg));
            View viewTextWrapper = view.findViewById(R.id.ll_text_wrapper);
            if (null != viewTextWrapper) mClickViews.add(viewTextWrapper);
            View viewButtonWrapper = view.findViewById(R.id.fl_btn_wrapper);
            if (null != viewButtonWrapper) mClickViews.add(viewButtonWrapper);

            // The second list holds the same asset views and the root, passed as a separate
            // argument to bindViewForInteraction.
            List<View> asserts = new ArrayList<View>();
            asserts.add(mDownloadButton);
            asserts.add(img_logo);
            asserts.add(text_title);
            asserts.add(text_desc);
            asserts.add(mediaContainer);
            asserts.add(ad_applabel);
            asserts.add(ad_applogo);
            asserts.add(view.findViewById(R.id.ad_applogo_vg));
            asserts.add(view);
            if (null != viewTextWrapper) asserts.add(viewTextWrapper);
            if (null != viewButtonWrapper) asserts.add(viewButtonWrapper);

            List<ImageView> mImageViews = new ArrayList<ImageView>();
            // Types 1 and 2 show the single poster, 3 shows the three-image group, and 4 is bound
            // as video further down; any other type adds no image views.
            int type = nativeADData.getAdPatternType();
            if (type == 1 || type == 2) {//大图或小图
                mImagePoster.setVisibility(View.VISIBLE);
                native_3img_ad_container.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.GONE);
                mClickViews.add(mImagePoster);
                mImageViews.add(mImagePoster);
            } else if (type == 3) {//三小图
                native_3img_ad_container.setVisibility(View.VISIBLE);
                mImagePoster.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.GONE);
                mClickViews.add(native_3img_ad_container);
                mImageViews.add(img_1);
                mImageViews.add(img_2);
                mImageViews.add(img_3);
            }


            // Each event goes first to the listener given by showAsync; a status change also
            // rewrites the action button text with the status string.
            nativeADData.bindViewForInteraction(context, view, mClickViews, asserts, null, new NativeADEventListener() {
                @Override
                public void onADError(WindAdError error) {
                    listener.onADError(error);
                }

                @Override
                public void onADExposed() {
                    listener.onADExposed();
                }

                @Override
                public void onADClicked() {
                    listener.onADClicked();
                }

                @Override
                public void onADStatusChanged(String s) {
                    listener.onADStatusChanged(s);
                    updateAdAction(s);
                }
            });

            // Image views exist only for types 1, 2 and 3; otherwise only type 4 binds the media
            // layout, and any other type shows neither images nor video.
            if (!mImageViews.isEmpty()) {
                nativeADData.bindImageViews(context, mImageViews, 0);
            } else {
                // 视频广告
                if (type == 4) {
                    mImagePoster.setVisibility(View.GONE);
                    native_3img_ad_container.setVisibility(View.GONE);
                    mMediaViewLayout.setVisibility(View.VISIBLE);
                    nativeADData.bindMediaView(context, mMediaViewLayout, new NativeADData.NativeADMediaListener() {
                        @Override
                        public void onVideoLoad() {

                        }

                        @Override
                        public void onVideoError(WindAdError error) {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoResume() {

                        }

                        @Override
                        public void onVideoCompleted() {

                        }
                    });
                }
            }
            // The button starts with the ad's call-to-action text, which later status changes can
            // replace.
            updateAdAction(nativeADData.getCTAText());
        }

        /**
         * Empty text hides the button with INVISIBLE, keeping its space in the layout, while
         * non-empty text makes it visible again.
         */
        private void updateAdAction(String action) {
            if (!TextUtils.isEmpty(action)) {
                mDownloadButton.setText(action);
                mDownloadButton.setVisibility(View.VISIBLE);
            } else {
                mDownloadButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
