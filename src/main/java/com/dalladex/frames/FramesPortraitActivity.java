package com.dalladex.frames;

import c.d.b.a.a.k;

/**
 * The portrait frame list.
 */
public class FramesPortraitActivity extends FramesListActivity {
    public k adInterstitial;
}
