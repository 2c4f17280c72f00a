/*
 * Reports a profile-show event when the horizontally swiped profile container becomes visible. The
 * container view is looked up in onInitView, and the visibility listener is attached in onBind and
 * detached in onUnbind, so onInitView must run before binding.
 */
package com.kwad.sdk.contentalliance.home.profile;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.presenter.kwai.BasePresenter;
import com.kwad.sdk.contentalliance.home.presenter.kwai.HomePageContext;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.ViewVisibleListener;

/***
 * 横滑主页容器
 */
public class ProfileContainerPresenter extends BasePresenter {

    /**
     * Assigned in onInitView and null until then, so calling onBind first would throw.
     */
    public KSFrameLayout profileContainer;

    /**
     * Sends the profile-show report whenever the container signals that it became visible.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onViewVisible(View view) {
            reportProfileShow();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        profileContainer.setViewVisibleListener(visibleListener);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        profileContainer = (KSFrameLayout) findViewById(R.id.ksad_slide_profile_container);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        //清除事件监听
        profileContainer.setViewVisibleListener(null);
    }

    private void reportProfileShow() {
        // The cast assumes callerContext is a HomePageContext, otherwise it throws
        // ClassCastException.
        ReportHelper.reportProfileShow(((HomePageContext) callerContext).reportInfo);
    }
}
