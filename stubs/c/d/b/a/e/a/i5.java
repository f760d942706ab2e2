// Stand-in for the mobile ads SDK's wrapper of a native ad loaded listener (short name kept as the app uses it).
package c.d.b.a.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class i5 {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public i5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        a = listener;
    }
}
