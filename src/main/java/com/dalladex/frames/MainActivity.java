/*
 * The home screen offers three photo tools and two frame lists. Each tool button opens the image
 * picker with its own request code, and onActivityResult routes the picked URI by that code: PIP
 * goes to PipBlurActivity, and both echo modes go to HandCropActivity. The frame lists open
 * directly and pick images themselves. Back leads to an exit overlay, and only that overlay's Yes
 * button finishes the screen.
 */
package com.dalladex.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import b.b.c.h;

import app.frames.ui.MainAdListener;
import c.d.b.a.a.e;
import c.d.b.a.a.k;

import com.google.android.material.snackbar.Snackbar;

/**
 * Home screen, opened by the splash.
 */
public class MainActivity extends h {
    /**
     * These are the picker's request codes; onActivityResult tells the tools apart by them.
     */
    public static final int PICK_ECHO = 1, PICK_ECHO_STICKERS = 2, PICK_PIP = 3;
    public boolean showInterstitial;
    public RelativeLayout exitLayout;
    public Snackbar snackbar;
    public k interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        ((Button) findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        ((Button) findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes hides the overlay before finishing, while No only hides it and stays on the
                // home screen.
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        findViewById(R.id.echo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_ECHO);
            }
        });
        findViewById(R.id.echo_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_ECHO_STICKERS);
            }
        });
        findViewById(R.id.pip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PICK_PIP);
            }
        });
        findViewById(R.id.landscape_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame lists need no image first; they ask for one per tapped frame.
                startActivity(new Intent(MainActivity.this, FramesListActivity.class));
            }
        });
        findViewById(R.id.portrait_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FramesPortraitActivity.class));
            }
        });

        // The exit interstitial is pending until MainAdListener hears it failed or closed.
        showInterstitial = true;
        interstitialAd = new k(this);
        interstitialAd.d("YOUR_EXIT_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.b(new e(new e.a_2()));
        interstitialAd.c(new MainAdListener(this));
    }

    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, starts nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Intent next;
        if (requestCode == PICK_PIP) {
            next = new Intent(this, PipBlurActivity.class);
        } else {
            // Example: request 1 sends SingleEcho true and request 2 sends false; both pass cat1
            // as echo.
            next = new Intent(this, HandCropActivity.class);
            next.putExtra("cat1", "echo");
            next.putExtra("SingleEcho", requestCode == PICK_ECHO);
        }
        // The URI goes on as a string under image_Uri, the key PipBlurActivity reads.
        next.putExtra("image_Uri", data.getData().toString());
        startActivity(next);
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial goes first; MainAdListener shows the exit layout when it closes.
        if (showInterstitial && interstitialAd.a()) {
            interstitialAd.f();
        } else {
            // This runs when showInterstitial is false or the check on interstitialAd fails.
            // super.onBackPressed is never called, so Back alone never closes the screen.
            exitLayout.setVisibility(View.VISIBLE);
        }
    }
}
