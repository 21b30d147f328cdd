// Stand-in for the TopOn ad SDK (an ad service, not rebuilt here): only the members the app calls.
// A plain FrameLayout whose load succeeds at once.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onBannerLoaded();
    }
}
