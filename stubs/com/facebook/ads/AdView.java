// Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): no network, no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty view: loadAd loads nothing, so the banner stays blank. */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
