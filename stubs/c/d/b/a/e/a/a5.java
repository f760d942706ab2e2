// Stand-in for the mobile ads SDK's native app install ad (short names kept as the app uses them):
// c_4 is its icon image, whose b is the drawable. This stand-in never loads one.
package c.d.b.a.e.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class a5 extends UnifiedNativeAd {
    public Image c_4;

    public static class Image {
        public Drawable b;
    }
}
