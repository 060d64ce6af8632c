// Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt here): no network, no ad.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }

    /** No device is a test device here: this stand-in serves no ads, test ads included. */
    public static boolean isTestMode(Context context) {
        return false;
    }
}
