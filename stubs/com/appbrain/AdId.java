// Stand-in for the AppBrain ad SDK (an ad service, not rebuilt here): no network, no ad.
package com.appbrain;

public class AdId {
    private final String id;

    private AdId(String id) {
        this.id = id;
    }

    public static AdId custom(String id) {
        return new AdId(id);
    }
}
