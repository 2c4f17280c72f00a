/*
 * Shows a Sigmob native ad as an in-app interstitial with a countdown close control. showAsync
 * wraps the ad in a WindNativeAdContainer and connects it with NativeInterstitialAdRender. The
 * render inflates and fills the layout, and routes SDK events back to the base-class callbacks.
 * The close text (R.id.iv_close) counts down once per second using the inherited timer. Closing
 * becomes clickable near the end of the countdown, at once if the dislike-button config allows it,
 * or after an ad click. onDestroy releases the SDK ad, so any later showAsync returns false.
 */
package com.privitro.zpinterstitialV2;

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

public class ZpInnerInterstitialAdImplSigNative extends ZpInnerInterstitialAdImpl implements View.OnClickListener {
    public static final boolean DEBUG = false;
    public static final String TAG = DEBUG ? ZpInnerInterstitialAdImplSigNative.class.getSimpleName() : "";

    /**
     * SDK ad passed in at construction; it is cleared by onDestroy.
     */
    public NativeADData mAd;
    public ViewGroup mNativeAdContainer;
    /**
     * Ensures the close click listener is attached at most once. It only becomes true once a skip
     * view exists, and nothing resets it.
     */
    public boolean bCloseListenerSet;

    /**
     * Found inside convertView after the ad container is added; if the layout lacks it, no
     * countdown runs and closing is never enabled.
     */
    public TextView mSkipView;
    /**
     * Stored by showAsync; onClick ignores clicks while it is null or finishing.
     */
    public Activity mActivity;

    public ZpInnerInterstitialAdImplSigNative(@NonNull String adPositionTag, @NonNull ItemBean itemBean, @NonNull NativeADData adData) {
        super(adPositionTag, itemBean);
        mAd = adData;
    }

    /**
     * Shows the current timer value and schedules the first tick one second later. When
     * AdUtils.checkDislikeBtn allows it, closing is enabled immediately instead of waiting for the
     * countdown.
     */
    private void dealSkipStatus() {
        if (mSkipView != null) {
            mSkipView.setText(AppProxy.f().getString(R.string.click_to_close_timer, timer));
            mSkipView.setVisibility(View.VISIBLE);
            mSkipView.postDelayed(mSkipRunnable, 1000L);
            if (AdUtils.checkDislikeBtn(ParametersConfig.interstitialConfigs, getAdPositionTag(), mItemBean)) {
                setCloseListener();
            }
        }
    }

    private void setCloseListener() {
        if (!bCloseListenerSet) {
            if (mSkipView != null) {
                bCloseListenerSet = true;
                mSkipView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Zeroing the timer makes the next pending tick drop to -1, show the plain close text and
        // stop reposting, so the countdown ends even when the click is then ignored.
        timer = 0;
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The base close callback runs before the hosting activity is finished.
        onAdClosed();
        ActivityRewardNative.finishActivity();
    }

    /**
     * 主动触发广告销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAd != null) {
            // Releases SDK resources; nulling makes a later showAsync return false.
            mAd.destroy();
            mAd = null;
        }
    }

    /**
     * One tick per second. For example, starting at 5 the text shows 4, 3, 2, then 1, where
     * closing becomes clickable (timer < 2), then 0, where the plain close text appears and
     * rescheduling stops.
     */
    public Runnable mSkipRunnable = new Runnable() {
        @Override
        public void run() {
            timer--;
            mSkipView.setText(AppProxy.f().getString(R.string.click_to_close_timer, timer));
            if (timer < 2) {
                setCloseListener();
            }
            mSkipView.setText(AppProxy.f().getString(R.string.click_to_close_timer, timer));
            if (timer <= 0) {
                mSkipView.setText(R.string.click_to_close);
                mSkipView.removeCallbacks(this);
            } else {
                mSkipView.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    public boolean showAsync(@Nullable Activity rewardActivity, @NonNull ViewGroup convertView) {
        // Checks run in order: ad enabled, base-class show, then the ad still present. mActivity
        // is only stored once the base class accepts the show.
        if (!isAdEnable()) {
            return false;
        }
        if (!super.showAsync(rewardActivity, convertView)) {
            return false;
        }

        mActivity = rewardActivity;
        if (null == mAd) {
            return false;
        }

        WindNativeAdContainer nativeADContainer = new WindNativeAdContainer(rewardActivity);
        // Maps SDK exposure to an impression, error to a show failure, and click to an ad click. A
        // click also enables closing at once.
        NativeInterstitialAdRender render = new NativeInterstitialAdRender(mItemBean.getAdTypeId(), new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onAdImpressed();
            }

            @Override
            public void onADClicked() {
                setCloseListener();
                onAdClicked();
            }

            @Override
            public void onADError(WindAdError error) {
                onAdShowFailed();
            }

            @Override
            public void onADStatusChanged(String statusValue) {
            }
        });
        // Hands the render to the SDK, which uses its createView/renderAdView to build and fill
        // the ad view inside the container.
        mAd.connectAdToView(rewardActivity, nativeADContainer, render);
        convertView.setVisibility(View.VISIBLE);
        // Clears any earlier content before inserting the new container, so only one ad view is
        // hosted.
        convertView.removeAllViews();
        convertView.addView(nativeADContainer);
        // Looked up after the container is added, so the id may come from convertView itself or
        // from the inflated ad layout.
        mSkipView = convertView.findViewById(R.id.iv_close);
        dealSkipStatus();

        // Set only on this success path; every earlier return leaves it unchanged.
        bShown = true;
        return true;
    }

    /**
     * Builds and fills the native ad layout and forwards SDK interaction events to the listener
     * given by showAsync.
     */
    public static class NativeInterstitialAdRender implements WindNativeAdRender<NativeADData> {
        public String adTypeId;
        public Context context;
        public View mediaContainer;
        public NativeADEventListener listener;
        public View rootView;

        /**
         * 创建view时可选择的类型
         */
        public NativeInterstitialAdRender(String adTypeId, NativeADEventListener listener) {
            this.adTypeId = adTypeId;
            this.listener = listener;
        }

        public TextView text_desc; //描述
        public TextView text_title; //标题
        public Button mDownloadButton;  //下载按钮
        public ImageView img_logo; //图标
        public ImageView mImagePoster; //单图
        public ImageView ad_logo;
        public FrameLayout mMediaViewLayout;//视频区域

        public FrameLayout native_3img_ad_container; //三图
        public ImageView img_1;
        public ImageView img_2;
        public ImageView img_3;

        @Override
        public View createView(Context context, int i) {
            this.context = context;
            // Inflated once per render instance and then reused; every adTypeId, including
            // "sig_s_nc", gets the same layout.
            if (rootView == null) {
                switch (adTypeId) {
                    case "sig_s_nc":
                    default:
                        rootView = LayoutInflater.from(context).inflate(R.layout.sig_native_custom_container_interstitial_o, null);//默认模板layout
                        break;
                }
            }
            // Detaches a reused view from its old parent, because Android refuses to add a view
            // that already has a parent.
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

            return rootView;
        }

        @Override
        public void renderAdView(View view, NativeADData ad) {
            img_logo = (ImageView) view.findViewById(R.id.img_logo);
            ad_logo = (ImageView) view.findViewById(R.id.channel_ad_logo);
            mediaContainer = view.findViewById(R.id.custom_container);

            text_desc = (TextView) view.findViewById(R.id.text_desc);
            mMediaViewLayout = view.findViewById(R.id.fl_ad);
            mImagePoster = view.findViewById(R.id.img_poster);

            native_3img_ad_container = view.findViewById(R.id.view_group_images);
            img_1 = view.findViewById(R.id.ad_image_left);
            img_2 = view.findViewById(R.id.ad_image_mid);
            img_3 = view.findViewById(R.id.ad_image_right);

            text_title = (TextView) view.findViewById(R.id.text_title);
            mDownloadButton = (Button) view.findViewById(R.id.btn_download);


            // The icon is loaded with Glide only when a URL exists; otherwise it is hidden.
            if (!TextUtils.isEmpty(ad.getIconUrl())) {
                img_logo.setVisibility(View.VISIBLE);
                Glide.with(view.getContext()).load(ad.getIconUrl()).into(img_logo);
            } else {
                img_logo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                text_title.setText(ad.getTitle());
            } else {
                // Fixed Chinese fallback text is shown when the ad has no title.
                text_title.setText("点开有惊喜");
            }

            if (!TextUtils.isEmpty(ad.getDesc())) {
                text_desc.setText(ad.getDesc());
            } else {
                text_desc.setText("听说点开它的人都交了好运!");
            }

            // Both lists start with the same views; the pattern branch below appends the poster or
            // the three-image container to clickableList only, before both lists are bound.
            List<View> clickableList = new ArrayList<View>();
            clickableList.add(view);
            clickableList.add(img_logo);
            clickableList.add(mDownloadButton);
            clickableList.add(text_title);
            clickableList.add(text_desc);
            clickableList.add(mediaContainer);
            clickableList.add(view.findViewById(R.id.view_top_space));
            clickableList.add(view.findViewById(R.id.view_bottom_space));

            List<View> creativeList = new ArrayList<View>();
            creativeList.add(mDownloadButton);
            creativeList.add(img_logo);
            creativeList.add(text_title);
            creativeList.add(text_desc);
            creativeList.add(mediaContainer);
            creativeList.add(view);
            creativeList.add(view.findViewById(R.id.view_top_space));
            creativeList.add(view.findViewById(R.id.view_bottom_space));

            List<ImageView> images = new ArrayList<ImageView>();

            // 1、2: 单图, 3: 三图, 4: 视频
            int adPatternType = ad.getAdPatternType();
            // Pattern values other than 1, 2 and 3 leave images empty, which routes them to the
            // video check below.
            if (adPatternType == 1 || adPatternType == 2) {
                mImagePoster.setVisibility(View.VISIBLE);
                native_3img_ad_container.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.GONE);
                clickableList.add(mImagePoster);
                images.add(mImagePoster);
            } else if (adPatternType == 3) {
                native_3img_ad_container.setVisibility(View.VISIBLE);
                mImagePoster.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.GONE);
                clickableList.add(native_3img_ad_container);
                images.add(img_1);
                images.add(img_2);
                images.add(img_3);
            }
            // Wraps the listener so that a status change also refreshes the call-to-action button
            // text.
            ad.bindViewForInteraction(context, view, clickableList, creativeList, null, new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    listener.onADExposed();
                }

                @Override
                public void onADClicked() {
                    listener.onADClicked();
                }

                @Override
                public void onADError(WindAdError error) {
                    listener.onADError(error);
                }

                @Override
                public void onADStatusChanged(String statusValue) {
                    listener.onADStatusChanged(statusValue);
                    updateAdAction(statusValue);
                }
            });


            // images is non-empty only for patterns 1–3, so the video branch runs only for pattern
            // 4. Any other pattern binds neither images nor media.
            if (!images.isEmpty()) {
                ad.bindImageViews(context, images, 0);
            } else if (adPatternType == 4) {
                mImagePoster.setVisibility(View.GONE);
                native_3img_ad_container.setVisibility(View.GONE);
                mMediaViewLayout.setVisibility(View.VISIBLE);
                // Video playback callbacks are accepted but ignored.
                ad.bindMediaView(context, mMediaViewLayout, new NativeADData.NativeADMediaListener() {

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoError(WindAdError e) {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoCompleted() {
                    }

                    @Override
                    public void onVideoResume() {
                    }

                    @Override
                    public void onVideoLoad() {
                    }
                });

            }

            // Initial button text comes from the ad's CTA text; later status changes replace it
            // via the wrapped listener.
            updateAdAction(ad.getCTAText());

        }


        /**
         * An empty status makes the button INVISIBLE rather than GONE, so it keeps its space in
         * the layout.
         */
        private void updateAdAction(String status) {
            if (!TextUtils.isEmpty(status)) {
                mDownloadButton.setText(status);
                mDownloadButton.setVisibility(View.VISIBLE);
            } else {
                mDownloadButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
