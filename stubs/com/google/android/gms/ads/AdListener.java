// Stand-in for the Google Mobile Ads SDK (no ad network is reachable here, so no ad loads). The ad
// events that the SDK delivers to a banner's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
