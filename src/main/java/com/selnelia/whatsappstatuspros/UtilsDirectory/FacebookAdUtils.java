/*
 * Loads Facebook Audience Network ads: an interstitial that shows itself as soon as it loads, and
 * a 50 dp banner added into a given LinearLayout. Each created ad is kept in a static field. When
 * Const.istestAd is set, each loader first registers the test device from resources and returns
 * without loading if the SDK is not in test mode. toastCreate reports each step, but only under
 * that same flag.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selnelia.whatsappstatuspros.Model.Const;
import com.selnelia.whatsappstatuspros.R;

public class FacebookAdUtils {
    private static AdView adView;
    public static InterstitialAd interstitialAd;

    public static void interstitialAd(final Context context, String placeId) {
        // Replaces any earlier interstitial in the static field; the listener reads this field
        // back to call show.
        FacebookAdUtils.interstitialAd = new InterstitialAd(context, placeId);
        // With the flag on and test mode off, the ad object exists but gets no listener and no
        // loadAd call.
        if(Const.istestAd) {
            if(!isTestAd(context))
                return;
        }
        FacebookAdUtils.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                toastCreate("Interstitial ad displayed.", context);

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                toastCreate("Interstitial ad dismissed.", context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                toastCreate("Interstitial ad failed to load: ", context);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                toastCreate("Interstitial ad is loaded and ready to be displayed!", context);
                // Show the ad
                FacebookAdUtils.interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                toastCreate("Interstitial ad clicked!", context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                toastCreate("Interstitial ad impression logged!", context);
            }
        });
        FacebookAdUtils.interstitialAd.loadAd();
    }

    public static void bannerAd(Context context, LinearLayout mAdView1, String placeId ) {
        // Created before the test check, so an early return leaves this instance in the static
        // field without adding it to the layout.
        adView = new AdView(context, placeId, AdSize.BANNER_HEIGHT_50);

        if(Const.istestAd) {
            if(!isTestAd(context))
                return;
        }
        // Add the ad view to your activity layout
        mAdView1.addView(adView);

        // Request an ad
        adView.loadAd();
    }


    /**
     * Registers the test device id before calling isTestMode, so the answer takes that
     * registration into account; returns true only in test mode.
     */
    static boolean isTestAd(Context context) {
        Boolean isTest = false;
        AdSettings.addTestDevice(context.getResources().getString(R.string.fb_test_id));
        if (AdSettings.isTestMode(context)) {
            toastCreate("test Mode Ads",context);
            isTest = true;
        }

        else{
            toastCreate("No test Mode",context);
            isTest = false;
        }
        return isTest;
    }
    /**
     * Toasts and logs only when Const.istestAd is set; otherwise it does nothing.
     */
    static void toastCreate(String message, Context context)
    {
        if(Const.istestAd) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.i("Taggg", message);
        }
    }
}
