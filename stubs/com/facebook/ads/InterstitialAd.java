// Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): no network, no ad.
package com.facebook.ads;

import android.content.Context;

/** loadAd tells the listener at once that no ad could be loaded; show shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null)
            listener.onError(this, new AdError());
    }

    public boolean show() {
        return false;
    }
}
