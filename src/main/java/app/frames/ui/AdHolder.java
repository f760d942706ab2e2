package app.frames.ui;

import c.d.b.a.a.k;

/**
 * Interstitials kept between screens: the portrait frames screen's loaded one, and the share
 * screen's.
 */
public class AdHolder {
    /**
     * Static, so each value outlives the activity that set it until it is overwritten.
     */
    public static k interstitial;
    public static k sharedAd;
}
