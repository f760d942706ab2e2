// Stand-in for the mobile ads SDK's unified native ad and its loaded listener.
// This stand-in never loads one.
package com.google.android.gms.ads.formats;

import c.d.b.a.a.u.k;

public abstract class UnifiedNativeAd extends k {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
