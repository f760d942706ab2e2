/*
 * Stores the share screen's loaded native ad on the activity and builds the small ad layout from
 * it. It puts the ad's headline into that layout and makes the layout the only child of the
 * activity's card, which it then shows.
 */
package app.frames.ui;

import android.view.View;
import android.widget.TextView;

import com.dalladex.frames.R;
import com.dalladex.frames.ShareActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Keeps a loaded native ad on the share screen as nativeAd and shows it in its card.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ShareActivity activity;

    public NativeAdLoadedListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.nativeAd = unifiedNativeAd;
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_app_install_small, null);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        adView.setNativeAd(unifiedNativeAd);
        // Clearing first means a later loaded ad replaces the earlier view instead of stacking
        // beside it.
        activity.cardView.removeAllViews();
        activity.cardView.addView(adView);
        activity.cardView.setVisibility(View.VISIBLE);
    }
}
