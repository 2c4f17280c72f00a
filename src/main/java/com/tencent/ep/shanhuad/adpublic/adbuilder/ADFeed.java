/*
 * Loads native feed ads for a list of ids through BaseAdLoader and delivers them as AdMetaInfo
 * objects to an AdInfoListener. The load result keeps one display model in the inherited
 * currentModel, which registerViewForInteraction later binds to the caller's view through
 * nativeAdList. Show and click events are mapped back to the matching AdMetaInfo from the list
 * built by the last load, so load must come before a view is registered.
 */
package com.tencent.ep.shanhuad.adpublic.adbuilder;

import android.view.ViewGroup;

import com.tencent.ep.shanhuad.adpublic.models.AdID;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.Ad;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tencent.qqpim.discovery.AdListener;

import java.util.ArrayList;
import java.util.List;

import shanhuAD.AdErrors;
import shanhuAD.AdModelUtil;
import shanhuAD.AdRequestBuilder;
import shanhuAD.BaseAdLoader;

public class ADFeed extends BaseAdLoader {

    /**
     * feed listener
     */
    public AdInfoListener feedListener;

    /**
     * loaded ad meta infos
     */
    public List<AdMetaInfo> adMetaInfos;

    /**
     * feed ads load
     *
     * @param adInfoListener listener
     * @param adIDList       id list
     */
    public void load(AdInfoListener adInfoListener, List<AdID> adIDList) {
        this.feedListener = adInfoListener;
        super.loadAd(AdRequestBuilder.buildForList(adIDList, 4, 1), new AdListenerImpl());
    }

    /**
     * register view
     *
     * @param viewGroup view group
     */
    public void registerViewForInteraction(ViewGroup viewGroup) {
        // Does nothing until a load has set nativeAdList and currentModel, or when no view is
        // given.
        if (nativeAdList != null && currentModel != null && viewGroup != null) {
            nativeAdList.registerViewForInteraction(viewGroup, currentModel);
        }
    }

    /**
     * load ad listener
     */
    public class AdListenerImpl implements AdListener {

        @Override
        public void onAdLoaded(Ad ad) {
            if (feedListener != null) {
                // Only one model is taken from the ad even when several ids were requested, so the
                // list handed to the listener holds one entry.
                currentModel = AdModelUtil.getModel(ad, false);
                if (currentModel != null) {
                    adMetaInfos = new ArrayList<>();
                    AdMetaInfo target = new AdMetaInfo(currentModel);
                    adMetaInfos.add(target);
                    feedListener.onAdLoaded(adMetaInfos);
                } else {
                    feedListener.onAdError(AdErrors.errorMap.get(100));
                }
            }
        }

        @Override
        public void onAdShow(AdDisplayModel adDisplayModel) {
            if (feedListener != null) {
                // findMetaInfo matches the event's display model against adMetaInfos from the last
                // successful load.
                feedListener.onAdShow(findMetaInfo(adDisplayModel, adMetaInfos));
            }
        }

        @Override
        public void onAdClicked(AdDisplayModel adDisplayModel) {
            if (feedListener != null) {
                // No view is known here, so the first argument is null.
                feedListener.onAdClick(null, findMetaInfo(adDisplayModel, adMetaInfos));
            }
        }

        @Override
        public void onAdClose(AdDisplayModel adDisplayModel) {

        }

        @Override
        public void onError(Ad ad, int errcode) {
            // The errcode is dropped; every failure reports error 100.
            if (feedListener != null) {
                feedListener.onAdError(AdErrors.errorMap.get(100));
            }
        }
    }

}
