/*
 * Fills a small inflated native ad layout from each loaded ad and stores both the ad and the view
 * on the list activity, in its firstNativeAd and firstNativeAdView fields. Each load replaces the
 * previous ad: the old one is destroyed and a fresh view is inflated. Every asset view is then
 * registered on that view, and text, image and rating are copied in or hidden when absent.
 * setNativeAd is called last, after all assets are filled.
 */
package app.frames.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c.d.b.a.e.a.a5;

import com.dalladex.frames.FramesListActivity;
import com.dalladex.frames.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class FramesNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        public final FramesListActivity activity;

        public FramesNativeAdLoadedListener(FramesListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // Release the previously loaded ad before replacing it
            if (activity.firstNativeAd != null) {
                activity.firstNativeAd.destroy();
            }
            // From here on firstNativeAd refers to the ad passed in, so the null check below fails
            // only when the callback itself received null.
            activity.firstNativeAd = unifiedNativeAd;
            // Inflated with a null parent, so this view is not added to any layout here, and a new
            // one replaces the previous view on every load.
            activity.firstNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_app_install_small, null);

            if (activity.firstNativeAd != null) {

                UnifiedNativeAdView adView = activity.firstNativeAdView;

                // Set the media view. Media content will be automatically populated in the media view once
                // adView.setNativeAd() is called.
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                adView.setMediaView(mediaView);

                // Set other ad assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                // The registered views are read back through the getters below, so an id missing
                // from the layout gives a null view and a NullPointerException when its visibility
                // is set.
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());


                // Assets that are missing are hidden.
                if (unifiedNativeAd.getBody() == null) {
                    // INVISIBLE keeps the empty slot's space in the layout, so the small ad keeps
                    // its shape when the body is absent; call to action, price, store, rating and
                    // advertiser are handled the same way.
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                }

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }
                // The cast assumes the loaded ad object is an a5; any other implementation throws
                // ClassCastException here.
                a5 appInstall = (a5) unifiedNativeAd;

                if (appInstall.c_4 == null) {
                    // Unlike the other assets, a null c_4 uses GONE, so the icon slot collapses
                    // instead of leaving a gap; otherwise the drawable in its b field is shown.
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            appInstall.c_4.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(unifiedNativeAd);

                // Reached only when a non-null ad was given, after setNativeAd has bound it to the
                // view.
                System.out.println("@@@@@@@@@@@@@ ad loaded");
            }
        }

    }
