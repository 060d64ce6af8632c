// Stand-in for the AppBrain ad SDK (an ad service, not rebuilt here): no network, no ad.
package com.appbrain;

public class AdId {
    public static AdId custom(String id) {
        return new AdId();
    }
}
