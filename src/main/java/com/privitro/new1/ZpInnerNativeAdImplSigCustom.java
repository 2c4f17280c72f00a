/*
 * Wraps one Sigmob native ad so it can be shown inside a host container, and reports its lifecycle
 * through the parent's hooks. showAsync checks that the ad is enabled and that the parent's
 * showAsync succeeds, then builds a WindNativeAdContainer and connects the ad to it with a
 * NativeAdRender. The render's listener passes error, exposure and click events to onAdShowFailed,
 * onAdImpressed and onAdClicked, and a dislike selection maps to onAdClosed. The render inflates a
 * layout chosen by the item's ad type id, fills in its text, icon and media, and registers the
 * clickable views. onDestroy releases the ad data, after which showAsync returns false.
 */
package com.privitro.new1;

import android.app.Activity;
import android.content.Context;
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
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告
 *
 */
public class ZpInnerNativeAdImplSigCustom extends ZpInnerNativeAdImpl {

    public static final String TAG = "";
    public static final boolean DEBUG = false;

    /**
     * Set by the constructor and cleared by onDestroy, so a destroyed instance can no longer be
     * shown.
     */
    public NativeADData mAdData;

    public ZpInnerNativeAdImplSigCustom(@NonNull String placementId, @NonNull ItemBean itemBean, @NonNull NativeADData adData) {
        super(placementId, itemBean);
        this.mAdData = adData;
    }

    @Override
    public void onDestroy() {
        // The null check makes a repeated onDestroy call do nothing once the data has been
        // released.
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
    }

    @Override
    public boolean showAsync(@Nullable Activity activity, @NonNull ViewGroup container) {
        // Checks run in this order: this ad's enable flag, then the parent's showAsync, then
        // whether the ad data still exists; any failure returns false before any view is built.
        if (!isAdEnable()) {
            return false;
        }

        if (!super.showAsync(activity, container)) {
            return false;
        }

        if (mAdData == null) {
            return false;
        }
        // Each call builds a new container, so the SDK view from an earlier call is not reused.
        WindNativeAdContainer mWindNativeAdContainer = new WindNativeAdContainer(activity);
        // The item's ad type id is what picks the layout in createView.
        NativeAdRender adRender = new NativeAdRender(mItemBean.getAdTypeId(), new NativeADEventListener() {
            @Override
            public void onADError(WindAdError error) {
                onAdShowFailed();
            }

            // Left empty on purpose because the render updates the call-to-action text itself when
            // the status changes.
            @Override
            public void onADStatusChanged(String equipmentId) {
            }

            @Override
            public void onADExposed() {
                onAdImpressed();
            }

            @Override
            public void onADClicked() {
                onAdClicked();
            }
        });
        mAdData.connectAdToView(activity, mWindNativeAdContainer, adRender);
        mAdData.setDislikeInteractionCallback(activity, new NativeADData.DislikeInteractionCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }

            // Any dislike choice closes the ad, whatever its index, text or flag.
            @Override
            public void onSelected(int i, String s, boolean b) {
                onAdClosed();
            }
        });

        // Clearing the host first leaves this ad's container as its only child; bShown is set only
        // after the view is attached.
        container.removeAllViews();
        container.addView(mWindNativeAdContainer);
        bShown = true;
        return true;
    }

    /**
     * 渲染类
     */
    public static class NativeAdRender implements WindNativeAdRender<NativeADData> {

        /**
         * Inflated once and reused on later createView calls.
         */
        public View rootView;

        public Context context;

        public ImageView img_logo; // 图标图片

        public ImageView ad_logo; // 广告logo图片

        public ImageView img_dislike; // 广告关闭"X"按钮

        public TextView text_desc; // 描述文本

        public FrameLayout mMediaViewLayout; // 视频广告容器
        public ImageView mImagePoster; // 图片广告容器
        public View mediaContainer; // 广告容器

        public FrameLayout native_3img_ad_container; // 三图广告容器
        public ImageView img_1; // 三图广告左
        public ImageView img_2; // 三图广告中
        public ImageView img_3; // 三图广告右

        public TextView text_title; // 标题文本
        public Button mCTAButton; // 行动按钮

        public NativeADEventListener listener;

        /**
         * Picks the layout: "sig_bn_150" gives the 150 banner and "sig_nc_d" gives the custom
         * native view; any other id leaves rootView null.
         */
        public String adTypeId;

        public NativeAdRender(String adTypeId, NativeADEventListener listener) {
            this.adTypeId = adTypeId;
            this.listener = listener;
        }

        @Override
        public View createView(Context context, int i) {
            this.context = context;


            if (rootView == null) {
                switch (adTypeId) {
                    case "sig_bn_150":
                        rootView = LayoutInflater.from(context).inflate(R.layout.sig_view_main_banner_150, null);

                        break;
                    case "sig_nc_d":
                        rootView = LayoutInflater.from(context).inflate(R.layout.sig_native_custom_view_done, null);
                        break;

                }
            }

            // An Android view can have only one parent, and adding a view that already has one
            // throws IllegalStateException, so the cached view is detached before it is handed
            // back for re-adding.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }


        @Override
        public void renderAdView(View view, NativeADData ad) {
            // Views are looked up again on every render from the view passed in, which overwrites
            // the fields set by the previous render.
            img_logo = view.findViewById(R.id.img_logo);
            ad_logo = view.findViewById(R.id.channel_ad_logo);

            img_dislike = view.findViewById(R.id.iv_close);

            mediaContainer = view.findViewById(R.id.fl_ad_wrapper);
            text_desc = view.findViewById(R.id.text_desc);

            mMediaViewLayout = view.findViewById(R.id.fl_ad);
            mImagePoster = view.findViewById(R.id.iv_ad);

            native_3img_ad_container = view.findViewById(R.id.view_group_images);
            img_1 = view.findViewById(R.id.ad_image_left);
            img_2 = view.findViewById(R.id.ad_image_mid);
            img_3 = view.findViewById(R.id.ad_image_right);
            text_title = view.findViewById(R.id.text_title);

            mCTAButton = view.findViewById(R.id.btn_cta);
            // The icon is loaded with Glide only when the URL is non-empty; otherwise it is set to
            // GONE so it takes no space.
            if (!TextUtils.isEmpty(ad.getIconUrl())) {
                img_logo.setVisibility(View.VISIBLE);
                Glide.with(view.getContext()).load(ad.getIconUrl()).into(img_logo);
            } else {
                img_logo.setVisibility(View.GONE);
            }

            // An empty title or description is replaced by a fixed placeholder string, so neither
            // text view is left blank.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                text_title.setText(ad.getTitle());
            } else {
                text_title.setText("点开有惊喜");
            }

            if (!TextUtils.isEmpty(ad.getDesc())) {
                text_desc.setText(ad.getDesc());
            } else {
                text_desc.setText("听说点开它的人都交了好运!");
            }

            // Two lists go to bindViewForInteraction: the general clickable views, and the
            // call-to-action views, which hold the button, icon, texts, media wrapper and root.
            // The two optional wrappers are added to both lists only when the inflated layout
            // contains them.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(view);
            clickableViews.add(img_logo);
            clickableViews.add(mCTAButton);
            clickableViews.add(text_title);
            clickableViews.add(text_desc);
            clickableViews.add(mediaContainer);

            View ll_text_wrapper = view.findViewById(R.id.ll_text_wrapper);
            if (ll_text_wrapper != null) {
                clickableViews.add(ll_text_wrapper);
            }

            View fl_btn_wrapper = view.findViewById(R.id.fl_btn_wrapper);
            if (fl_btn_wrapper != null) {
                clickableViews.add(fl_btn_wrapper);
            }

            View custom_container = view.findViewById(R.id.custom_container);
            clickableViews.add(custom_container);
            List<View> CallToActionClickableViews = new ArrayList<>();
            CallToActionClickableViews.add(mCTAButton);
            CallToActionClickableViews.add(img_logo);
            CallToActionClickableViews.add(text_title);
            CallToActionClickableViews.add(text_desc);
            CallToActionClickableViews.add(mediaContainer);

            CallToActionClickableViews.add(view);
            if(ll_text_wrapper != null) {
                CallToActionClickableViews.add(ll_text_wrapper);
            }
            if(fl_btn_wrapper != null) {
                CallToActionClickableViews.add(fl_btn_wrapper);
            }

            clickableViews.add(custom_container);

            // 1: 小图, 2: 大图, 3: 三图, 4: 视频
            int patternType = ad.getAdPatternType();
            // Holds the image targets for bindImageViews. Pattern 1 or 2 uses the single poster;
            // pattern 3 uses the left, middle and right images, so it holds three views.
            List<ImageView> imageViews = new ArrayList<>();
            if (patternType == 1 || patternType == 2) {
                mImagePoster.setVisibility(View.VISIBLE);
                native_3img_ad_container.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.GONE);

                clickableViews.add(mImagePoster);
                imageViews.add(mImagePoster);
            } else if (patternType == 3) {

                native_3img_ad_container.setVisibility(View.VISIBLE);
                mImagePoster.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.GONE);

                clickableViews.add(native_3img_ad_container);

                imageViews.add(img_1);
                imageViews.add(img_2);
                imageViews.add(img_3);

            }

            // Each SDK event is forwarded to the outer listener. A status change also becomes the
            // new button text, so the text passed to onADStatusChanged replaces the text from
            // getCTAText.
            ad.bindViewForInteraction(context, view, clickableViews, CallToActionClickableViews, img_dislike, new NativeADEventListener() {
                @Override
                public void onADError(WindAdError error) {
                    listener.onADError(error);
                }

                @Override
                public void onADStatusChanged(String equipmentId) {
                    listener.onADStatusChanged(equipmentId);
                    updateAdAction(equipmentId);
                }

                @Override
                public void onADExposed() {
                    listener.onADExposed();
                }

                @Override
                public void onADClicked() {
                    listener.onADClicked();
                }
            });


            // Images are bound whenever the list is non-empty. The video path can run only for
            // pattern 4, where the list is empty. Any other pattern binds no media and leaves
            // visibility as it was.
            if (!imageViews.isEmpty()) {
                ad.bindImageViews(context, imageViews, 0);
            } else if (patternType == 4) {
                mImagePoster.setVisibility(View.GONE);
                native_3img_ad_container.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.VISIBLE);
                // The media callbacks are left empty, so video load, play and error events are not
                // reported outward.
                ad.bindMediaView(context, mMediaViewLayout, new NativeADData.NativeADMediaListener() {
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

            // Sets the first button text from the ad; a later status change can overwrite it.
            String action = ad.getCTAText();
            updateAdAction(action);
        }


        /**
         * 更新行动按钮文字，文字为空时隐藏按钮
         */
        private void updateAdAction(String status) {
            // An empty text makes the button INVISIBLE rather than GONE, so it keeps its space in
            // the layout.
            if (!TextUtils.isEmpty(status)) {
                mCTAButton.setText(status);
                mCTAButton.setVisibility(View.VISIBLE);
            } else {
                mCTAButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
