package com.dalladex.frames;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import b.b.c.h;

import com.google.android.material.snackbar.Snackbar;

/**
 * Home screen, opened by the splash.
 */
public class MainActivity extends h {
    public boolean showInterstitial;
    public RelativeLayout exitLayout;
    public Snackbar snackbar;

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
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }
}
