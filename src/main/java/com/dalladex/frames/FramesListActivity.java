package com.dalladex.frames;

import android.widget.BaseAdapter;

import b.b.c.h;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The landscape frame list (the portrait one when isPortrait).
 */
public class FramesListActivity extends h {
    public String currentCategory = "flowers";
    public boolean isPortrait = false;
    public UnifiedNativeAd firstNativeAd;
    public UnifiedNativeAdView firstNativeAdView;

    public void setSelectedFramePosition(int position) {
    }

    public abstract class FrameAdapter extends BaseAdapter {
        public FramesListActivity activity = FramesListActivity.this;
    }
}
