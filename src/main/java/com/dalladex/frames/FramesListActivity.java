/*
 * Shows a grid of 20 frame thumbnails under a strip of category buttons, and loads one native ad
 * for the grid's ad cells. A tap on a frame cell records its position and opens the system picker
 * for an image. The picked image's URI, the orientation flag and that position then go to
 * HandCropActivity. The category only decides which cells are ad cells, since each image depends
 * only on position and isPortrait.
 */
package com.dalladex.frames;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b.b.c.h;

import app.frames.ui.AdEventListener;
import app.frames.ui.FramesNativeAdLoadedListener;
import app.frames.ui.FrameClickListener;
import c.d.b.a.e.a.an2;
import c.d.b.a.e.a.dl2;
import c.d.b.a.e.a.i5;
import c.d.b.a.e.a.kj2;
import c.d.b.a.e.a.kk2;
import c.d.b.a.e.a.pk2;
import c.d.b.a.e.a.qa;
import c.d.b.a.e.a.sj2;
import c.d.b.a.e.a.xm2;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The landscape frame list (the portrait one when isPortrait).
 */
public class FramesListActivity extends h {
    /**
     * Each string becomes one button in the strip, labelled with the string itself.
     */
    public static final String[] CATEGORIES = {"flowers", "nature", "creative", "village", "birthday", "aniversary", "hoardings"};
    public String currentCategory = "flowers";
    public boolean isPortrait = false;
    public UnifiedNativeAd firstNativeAd;
    public UnifiedNativeAdView firstNativeAdView;
    public FrameAdapter adapter;
    public int selectedFramePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames_list);
        LinearLayout strip = (LinearLayout) findViewById(R.id.categories);
        for (final String category : CATEGORIES) {
            Button button = new Button(this);
            button.setText(category);
            // Because category is final, each listener keeps its own value; notifyDataSetChanged
            // then rebuilds the cells, so the ad cells move.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentCategory = category;
                    adapter.notifyDataSetChanged();
                }
            });
            strip.addView(button);
        }
        // The buttons' listeners read adapter only when tapped, so creating it after them is
        // enough.
        adapter = new FrameAdapter();
        ((GridView) findViewById(R.id.framesgrid)).setAdapter(adapter);

        // A RemoteException while building or starting the loader is logged. Ad cells then stay
        // empty until an ad view exists.
        try {
            dl2 loaderBuilder = new kk2(pk2.j.b, this, "YOUR_NATIVE_AD_UNIT_ID", new qa()).b(this, false);
            loaderBuilder.O5(new i5(new FramesNativeAdLoadedListener(this)));
            loaderBuilder.h5(new kj2(new AdEventListener(this)));
            c.d.b.a.a.d adLoader = new c.d.b.a.a.d(this, loaderBuilder.Y5());
            adLoader.b.M5(sj2.a(adLoader.a, new xm2(new an2())));
        } catch (RemoteException ex) {
            c.d.b.a.a.w.a_2.i2("Failed to load ad.", ex);
        }
    }

    /** The frame at position p (frame p+1) was tapped: pick the photo to put in it. */
    public void setSelectedFramePosition(int position) {
        // The position is kept until the picked image returns, because the result carries only the
        // image.
        selectedFramePosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI does nothing. The request code is not
        // checked, because this screen starts only one picker.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Intent intent = new Intent(this, HandCropActivity.class);
        intent.putExtra("cat1", "bgremover");
        intent.putExtra("image_Uri", data.getData().toString());
        intent.putExtra("orientation", isPortrait);
        intent.putExtra("selectedFramePosition", selectedFramePosition);
        startActivity(intent);
    }

    /** The cells FrameClickListener skips in the current category; they hold the native ad. */
    public boolean isAdCell(int position) {
        // Example: in nature or creative, other is 21, and with positions 0 to 19 only cell 0 is
        // an ad cell. Village in landscape gives 31, with the same effect. Every other case gives
        // cells 0 and 15.
        int other = currentCategory.equals("nature") || currentCategory.equals("creative") ? 21
                : currentCategory.equals("village") && !isPortrait ? 31 : 15;
        return position == 0 || position == other;
    }

    public class FrameAdapter extends BaseAdapter {
        public FramesListActivity activity = FramesListActivity.this;

        @Override
        public int getCount() {
            // frames bgl1..bgl20 (bgp1..bgp20): position p shows frame p+1
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // a fresh cell each time, so the one native ad view is never left in a frame cell
            View cell = getLayoutInflater().inflate(R.layout.framegridobjectlandscape, parent, false);
            // An ad cell shows no frame image. The single ad view is first detached from whatever
            // cell last held it, because a view can have only one parent.
            if (isAdCell(position)) {
                if (firstNativeAdView != null) {
                    if (firstNativeAdView.getParent() != null) {
                        ((ViewGroup) firstNativeAdView.getParent()).removeView(firstNativeAdView);
                    }
                    ((RelativeLayout) cell).addView(firstNativeAdView);
                }
            } else {
                // The drawable is looked up by name: position 4 in portrait reads bgp5, and a
                // missing name gives 0.
                int resId = getResources().getIdentifier((isPortrait ? "bgp" : "bgl") + (position + 1), "drawable", getPackageName());
                ((ImageView) cell.findViewById(R.id.gridimage)).setImageResource(resId);
            }
            cell.setOnClickListener(new FrameClickListener(this, position));
            return cell;
        }
    }
}
