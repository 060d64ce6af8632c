// Stand-in for the AppBrain ad SDK (an ad service, not rebuilt here): no network, no ad.
package com.appbrain;

import android.content.Context;

/** preload loads nothing; show shows no ad, returns false and runs the done callback. */
public class InterstitialBuilder {
    private Runnable onDoneCallback;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        return this;
    }

    public InterstitialBuilder setOnDoneCallback(Runnable onDoneCallback) {
        this.onDoneCallback = onDoneCallback;
        return this;
    }

    public void preload(Context context) {
    }

    public boolean show(Context context) {
        if (onDoneCallback != null)
            onDoneCallback.run();
        return false;
    }
}
