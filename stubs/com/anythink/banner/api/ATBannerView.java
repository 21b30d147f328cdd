// Stand-in for the TopOn ad SDK (an ad service, not rebuilt here): only the members the app calls.
// A plain FrameLayout whose load succeeds on the main thread's next turn, as a network load would.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
        new Handler(Looper.getMainLooper()).post(listener::onBannerLoaded);
    }
}
