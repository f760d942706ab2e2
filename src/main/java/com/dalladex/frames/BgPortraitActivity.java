package com.dalladex.frames;

/**
 * The background changer for the portrait frame set: the landscape screen with the bgp
 * thumbnails and bgp_ frames, run in portrait orientation (see the manifest).
 */
public class BgPortraitActivity extends BgLandscapeActivity {
    {
        // The initializer runs at construction, before onCreate runs.
        thumbNamePrefix = "bgp";
        frameNamePrefix = "bgp_";
    }
}
