/*
 * Reuses the frame list with isPortrait set before the parent's onCreate, so cells show bgp images
 * and ad cells follow the portrait rule. It also prepares its adInterstitial and hands it a
 * PortraitAdListener.
 */
package com.dalladex.frames;

import android.os.Bundle;

import app.frames.ui.PortraitAdListener;
import c.d.b.a.a.e;
import c.d.b.a.a.k;

/**
 * The portrait frame list.
 */
public class FramesPortraitActivity extends FramesListActivity {
    public k adInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isPortrait = true;
        super.onCreate(savedInstanceState);
        adInterstitial = new k(this);
        adInterstitial.d("YOUR_PORTRAIT_INTERSTITIAL_AD_UNIT_ID");
        adInterstitial.b(new e(new e.a_2()));
        adInterstitial.c(new PortraitAdListener(this));
    }
}
