// Stand-in for the Coral ad SDK's ad view: a FrameLayout that keeps the ad model handed to it.
package com.tz.sdk.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tz.sdk.coral.ad.CoralAD;

public class ADContainer extends FrameLayout {

    private CoralAD adModel;

    public ADContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdModel(CoralAD ad) {
        adModel = ad;
    }

    public CoralAD getAdModel() {
        return adModel;
    }
}
