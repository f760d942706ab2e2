/*
 * Loads a picture named by the "image_Uri" intent extra, fits it to the display and shows it
 * either copied across 21 echo frame layouts or, when the "SingleEcho" extra is false, as one
 * image with a strip of stickers that can be dropped on top. currentBitmap and flippedBitmap are
 * the shared state: onCreate builds them, and the flip button and the eraser result in
 * onActivityResult replace them as a pair. Each change is then pushed to the frames through
 * applyFrameBitmaps, or to singleImage in sticker mode. A bottom toolbar toggles the frame or
 * sticker strip, the background grid fed by ImageAdapter, the eraser screen and saving.
 * resetButtonColors clears every highlight before a tool tints its own button. Picks of frames 13
 * to 21 are written to shared preferences and read back at the next launch to restore those
 * buttons' alternate icons.
 */
package com.dalladex.frames;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.h;

import app.frames.ui.ScreenshotSaver;
import app.frames.ui.StickerView;
import app.frames.ui.ZoomPanTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EchoEffectLandscape extends h {

    /**
     * imageUri starts as the "image_Uri" extra and is replaced by each URI the eraser returns, so
     * every later eraser launch starts from the most recently erased picture rather than the first
     * one.
     */
    public Uri imageUri, outputUri;
    /**
     * Read from the "SingleEcho" extra, which defaults to true when absent; true lays the picture
     * out in the 21 echo frames, false shows one image with a sticker strip, and the flip, mirror
     * and erase-result paths all branch on it.
     */
    public boolean isSingleEcho;
    public RelativeLayout rootLayout, exitLayout;
    /**
     * These views are looked up only in the single-echo branch of onCreate and stay null in
     * sticker mode, so anything that touches them (applyFrameBitmaps, OnClickFrames) may only run
     * in single-echo mode. Frames hold between 3 copies (frames 6 and 7) and 10 copies (frame 16).
     */
    public ImageView frame1Image1, frame1Image2, frame1Image3, frame1Image4, frame1Image5, frame1Image6,
            frame2Image1, frame2Image2, frame2Image3, frame2Image4, frame2Image5, frame2Image6,
            frame3Image1, frame3Image2, frame3Image3, frame3Image4, frame3Image5,
            frame4Image1, frame4Image2, frame4Image3, frame4Image4, frame4Image5,
            frame5Image1, frame5Image2, frame5Image3, frame5Image4, frame5Image5, frame5Image6,
            frame5Image7, frame5Image8, frame5Image9,
            frame6Image1, frame6Image2, frame6Image3,
            frame7Image1, frame7Image2, frame7Image3,
            frame8Image1, frame8Image2, frame8Image3, frame8Image4,
            frame8Image5, frame8Image6, frame8Image7,
            frame8Image8, frame8Image9,
            frame9Image1, frame9Image2, frame9Image3, frame9Image4,
            frame9Image5, frame9Image6, frame10Image1, frame10Image2, frame10Image3,
            frame10Image4, frame10Image5, frame10Image6,
            frame11Image1, frame11Image2, frame11Image3, frame11Image4, frame11Image5,
            frame11Image6, frame11Image7, frame11Image8, frame11Image9,
            frame12Image1, frame12Image2, frame12Image3, frame12Image4, frame12Image5, frame12Image6, frame12Image7,
            frame12Image8, frame12Image9,
            frame13Image1, frame13Image2, frame13Image3, frame13Image4, frame13Image5, frame13Image6, frame13Image7,
            frame14Image1, frame14Image2, frame14Image3, frame14Image4, frame14Image5, frame14Image6, frame14Image7,
            frame14Image8, frame14Image9,
            frame15Image1, frame15Image2, frame15Image3, frame15Image4, frame15Image5, frame15Image6, frame15Image7,
            frame16Image1, frame16Image2, frame16Image3, frame16Image4, frame16Image5, frame16Image6, frame16Image7,
            frame16Image8, frame16Image9, frame16Image10,
            frame17Image1, frame17Image2, frame17Image3, frame17Image4, frame17Image5, frame17Image6,
            frame18Image1, frame18Image2, frame18Image3, frame18Image4, frame18Image5, frame18Image6, frame18Image7,
            frame19Image1, frame19Image2, frame19Image3, frame19Image4, frame19Image5, frame19Image6, frame19Image7,
            frame19Image8,
            frame20Image1, frame20Image2, frame20Image3, frame20Image4, frame20Image5, frame20Image6,
            frame21Image1,frame21Image2, frame21Image3, frame21Image4, frame21Image5,
            singleImage, backgroundImage;
    /**
     * The 21 frame layouts are filled only in single-echo mode and singleEchoLayout only in
     * sticker mode; the other set stays null for the life of the screen.
     */
    public RelativeLayout frame1Layout, frame2Layout, frame3Layout, frame4Layout, frame5Layout, frame6Layout,
            frame7Layout, frame8Layout, frame9Layout, frame10Layout, frame11Layout, frame12Layout, frame13Layout,
            frame14Layout, frame15Layout, frame16Layout, frame17Layout, frame18Layout, frame19Layout, frame20Layout,
            frame21Layout, singleEchoLayout, zoomPanLayout;
    /**
     * Sent with the eraser launch and compared in onActivityResult, where a parameter of the same
     * name hides this field, hence this.requestCode there.
     */
    public int requestCode = 108;
    /**
     * stickerButtons gets 31 slots with index 0 left empty, so slot i holds sticker number i for i
     * from 1 to 30.
     */
    public ImageButton selectedFrameButton, saveButton, eraserButton, flipButton, mirrorButton, backgroundButton, stickerButtons[];
    /**
     * currentBitmap is what the frames and singleImage show, and flippedBitmap is rebuilt as its
     * left-to-right mirror whenever it changes, so the mirrored slots keep facing the opposite
     * way. originalBitmap is the first decoded, screen-fitted picture and backgroundBitmap the
     * chosen backdrop.
     */
    public Bitmap originalBitmap, flippedBitmap, currentBitmap, backgroundBitmap;
    public TextView saveText, eraserText, flipText, mirrorText, backgroundText;
    public HorizontalScrollView frameScroll, stickerScroll;
    public DisplayMetrics metrics;
    /**
     * gridItemCount is the number of backgrounds the grid offers; with 20, positions 0 to 19 map
     * to drawables echo1 to echo20.
     */
    public int screenHeight, screenWidth, gridItemCount = 20;
    public GridView gridView;
    public float density;
    public ImageAdapter gridAdapter;
    public LayoutInflater inflater;
    public RelativeLayout gridLayout;
    public Button yesButton, noButton;
    public ProgressDialog progressDialog;
    /**
     * True while currentBitmap is mirrored relative to the loaded picture; onActivityResult uses
     * it to mirror an incoming erased picture so the display keeps the orientation the flip button
     * shows.
     */
    public boolean isFlipped;
    public final Context c = this;
    public StickerView currentSticker;
    public ArrayList<Bitmap> arrayData = new ArrayList<Bitmap>();
    /**
     * Name of the preferences file in which frames 13 to 21 record that they have been chosen.
     */
    public String prefsName = "Mirror";
    /**
     * Number of stickers currently on screen; addSelectedImage raises it and refuses new stickers
     * at 5, a sticker's delete callback lowers it.
     */
    public int stickerCount = 0;
    /**
     * Back first closes an open background grid and clears the toolbar highlights; only with no
     * grid showing does it reveal the exit confirmation, whose yes button finishes the screen. The
     * default back handling is never reached.
     */
    @Override
    public void onBackPressed() {
        if (gridLayout.getVisibility() == View.VISIBLE) {
            gridLayout.setVisibility(View.INVISIBLE);
            resetButtonColors();
        } else {
            exitLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {

        // Each bitmap is recycled and its field nulled only when present, so a launch that never
        // decoded a picture skips these steps.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (flippedBitmap != null) {
            flippedBitmap.recycle();
            flippedBitmap = null;
        }

        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        // Stickers are removed from this container and the counter reset so no sticker view
        // outlives the screen.
        RelativeLayout stickerLayout = (RelativeLayout) findViewById(R.id.screen_short_layout);
        stickerLayout.removeAllViewsInLayout();
        arrayData.clear();
        stickerCount = 0;

        try {
            // deleteRecursive removes the cache directory itself along with its contents; an
            // exception while deleting is dropped so teardown still reaches super.onDestroy.
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
        }

        // Finalization and a collection are requested after the large bitmaps have been released.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title request has to come before setContentView, because window features cannot
        // be requested once content is set; the flag then makes the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_echo_effect_landscape);

        backgroundImage = (ImageView) findViewById(R.id.background);
        singleImage = (ImageView) findViewById(R.id.single_image);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;
        frameScroll = (HorizontalScrollView) findViewById(R.id.Frames_Scroll);
        frameScroll.setVisibility(View.VISIBLE);

        metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.echo_1);
        // The backdrop is fitted to the screen width and the height less 60 dp. On a 1080 by 1920
        // screen at density 3 the box is 1080 by 1740, so an 800 by 600 drawable scales by
        // min(1.35, 2.9) = 1.35 to 1080 by 810.
        backgroundBitmap = scaleBitmapToFit(backgroundBitmap, screenWidth, (int) (screenHeight - 60f * metrics.density));
        backgroundImage.setImageBitmap(backgroundBitmap);
        String imagePath = getIntent().getStringExtra("image_Uri");
        isSingleEcho = getIntent().getBooleanExtra("SingleEcho", true);
        imageUri = Uri.parse(imagePath);
        InputStream inputStream = null;
        try {
            // Only IOException is caught; a failed open or data BitmapFactory cannot decode leaves
            // originalBitmap null.
            inputStream = getContentResolver().openInputStream(imageUri);
            originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The picture is fitted to the whole screen. A null from decoding passes through
        // unchanged, because scaleBitmapToFit swallows the null dereference and returns its input.
        originalBitmap = scaleBitmapToFit(originalBitmap, screenWidth, screenHeight);
        // finish only schedules the screen to close and does not end this method, so the null
        // check right after is what stops the rest of setup from using a missing bitmap.
        if (originalBitmap == null) {
            finish();
        }
        currentBitmap = originalBitmap;
        if (currentBitmap == null) {
            return;
        }

        // Every launch writes the fitted picture to the Frames folder through saveFrameImage; the
        // returned media URI is not kept.
        saveFrameImage(currentBitmap);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        saveButton = (ImageButton) findViewById(R.id.save);
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        flipButton = (ImageButton) findViewById(R.id.flip);
        mirrorButton = (ImageButton) findViewById(R.id.mirror);
        backgroundButton = (ImageButton) findViewById(R.id.backgrond_button);
        saveText = (TextView) findViewById(R.id.save_text);
        eraserText = (TextView) findViewById(R.id.eraser_text);
        flipText = (TextView) findViewById(R.id.flip_text);
        mirrorText = (TextView) findViewById(R.id.mirror_text);
        backgroundText = (TextView) findViewById(R.id.bg_text);
        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new ImageAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridLayout = (RelativeLayout) findViewById(R.id.gridRelative);
        stickerScroll = (HorizontalScrollView) findViewById(R.id.echo_sticker_scroll);
        stickerScroll.setVisibility(View.INVISIBLE);

        zoomPanLayout =   (RelativeLayout) findViewById(R.id.ZoomPan_Layout);

        final ImageButton closeZoomButton = (ImageButton) findViewById(R.id.close_zoom_pan);


        // This button only hides itself; zoomPanLayout keeps the touch listener set further down.
        closeZoomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeZoomButton.setVisibility(View.INVISIBLE);

            }
        });


        // flippedBitmap is built from currentBitmap here and afterwards only replaced together
        // with it.
        flippedBitmap = flipBitmap(currentBitmap);
        backgroundImage = (ImageView) findViewById(R.id.background);
        backgroundImage.setImageBitmap(backgroundBitmap);
        frame1Layout = (RelativeLayout) findViewById(R.id.First_Frame);
        // Hidden before the branch so that in sticker mode, where the frame layouts are never
        // looked up, the first frame cannot show beneath the single image.
        frame1Layout.setVisibility(View.INVISIBLE);
        System.out.println("Sinfgggg " + isSingleEcho);
        if (isSingleEcho) {
            frame1Layout = (RelativeLayout) findViewById(R.id.First_Frame);
            frame2Layout = (RelativeLayout) findViewById(R.id.Second_Frame);
            frame3Layout = (RelativeLayout) findViewById(R.id.Third_Frame);
            frame4Layout = (RelativeLayout) findViewById(R.id.Fourth_Frame);
            frame5Layout = (RelativeLayout) findViewById(R.id.Five_Frame);
            frame6Layout = (RelativeLayout) findViewById(R.id.Sixth_Frame);
            frame7Layout = (RelativeLayout) findViewById(R.id.Seven_Frame);
            frame8Layout = (RelativeLayout) findViewById(R.id.Eight_Frame);
            frame9Layout = (RelativeLayout) findViewById(R.id.Nine_Frame);
            frame10Layout = (RelativeLayout) findViewById(R.id.Ten_Frame);
            frame11Layout = (RelativeLayout) findViewById(R.id.Leven_Frame);
            frame12Layout = (RelativeLayout) findViewById(R.id.Twelve_Frame);
            frame13Layout = (RelativeLayout) findViewById(R.id.First_13);
            frame14Layout = (RelativeLayout) findViewById(R.id.First_14);
            frame15Layout = (RelativeLayout) findViewById(R.id.First_15);
            frame16Layout = (RelativeLayout) findViewById(R.id.First_16);
            frame17Layout = (RelativeLayout) findViewById(R.id.First_17);
            frame18Layout = (RelativeLayout) findViewById(R.id.First_18);
            frame19Layout = (RelativeLayout) findViewById(R.id.First_19);
            frame20Layout = (RelativeLayout) findViewById(R.id.First_20);
            frame21Layout = (RelativeLayout) findViewById(R.id.First_21);


            // Frame 1 is the starting layout and the rest are GONE, so they take no space; its
            // strip button is tinted as selected and stored in selectedFrameButton so
            // OnClickFrames can untint it on the next pick.
            frame1Layout.setVisibility(View.VISIBLE);
            frame2Layout.setVisibility(View.GONE);
            frame3Layout.setVisibility(View.GONE);
            frame4Layout.setVisibility(View.GONE);
            frame5Layout.setVisibility(View.GONE);
            frame6Layout.setVisibility(View.GONE);
            frame7Layout.setVisibility(View.GONE);
            frame8Layout.setVisibility(View.GONE);
            frame9Layout.setVisibility(View.GONE);
            frame10Layout.setVisibility(View.GONE);
            frame11Layout.setVisibility(View.GONE);
            frame12Layout.setVisibility(View.GONE);
            frame13Layout.setVisibility(View.GONE);
            frame14Layout.setVisibility(View.GONE);
            frame15Layout.setVisibility(View.GONE);
            frame16Layout.setVisibility(View.GONE);
            frame17Layout.setVisibility(View.GONE);
            frame18Layout.setVisibility(View.GONE);
            frame19Layout.setVisibility(View.GONE);
            frame20Layout.setVisibility(View.GONE);
            frame21Layout.setVisibility(View.GONE);

            selectedFrameButton = (ImageButton) findViewById(R.id.frame1);
            selectedFrameButton.setColorFilter(getResources().getColor(R.color.colourBackground));

            frame1Image1 = (ImageView) findViewById(R.id.imagef1_1);
            frame1Image2 = (ImageView) findViewById(R.id.imagef1_2);
            frame1Image3 = (ImageView) findViewById(R.id.imagef1_3);
            frame1Image4 = (ImageView) findViewById(R.id.imagef1_4);
            frame1Image5 = (ImageView) findViewById(R.id.imagef1_5);
            frame1Image6 = (ImageView) findViewById(R.id.imagef1_6);

            frame2Image1 = (ImageView) findViewById(R.id.imagef2_1);
            frame2Image2 = (ImageView) findViewById(R.id.imagef2_2);
            frame2Image3 = (ImageView) findViewById(R.id.imagef2_3);
            frame2Image4 = (ImageView) findViewById(R.id.imagef2_4);
            frame2Image5 = (ImageView) findViewById(R.id.imagef2_5);
            frame2Image6 = (ImageView) findViewById(R.id.imagef2_6);

            frame3Image1 = (ImageView) findViewById(R.id.imagef3_1);
            frame3Image2 = (ImageView) findViewById(R.id.imagef3_2);
            frame3Image3 = (ImageView) findViewById(R.id.imagef3_3);
            frame3Image4 = (ImageView) findViewById(R.id.imagef3_4);
            frame3Image5 = (ImageView) findViewById(R.id.imagef3_5);

            frame4Image1 = (ImageView) findViewById(R.id.imagef4_1);
            frame4Image2 = (ImageView) findViewById(R.id.imagef4_2);
            frame4Image3 = (ImageView) findViewById(R.id.imagef4_3);
            frame4Image4 = (ImageView) findViewById(R.id.imagef4_4);
            frame4Image5 = (ImageView) findViewById(R.id.imagef4_5);

            frame5Image1 = (ImageView) findViewById(R.id.imagef5_1);
            frame5Image2 = (ImageView) findViewById(R.id.imagef5_2);
            frame5Image3 = (ImageView) findViewById(R.id.imagef5_3);
            frame5Image4 = (ImageView) findViewById(R.id.imagef5_4);
            frame5Image5 = (ImageView) findViewById(R.id.imagef5_5);
            frame5Image6 = (ImageView) findViewById(R.id.imagef5_6);
            frame5Image7 = (ImageView) findViewById(R.id.imagef5_7);
            frame5Image8 = (ImageView) findViewById(R.id.imagef5_8);
            frame5Image9 = (ImageView) findViewById(R.id.imagef5_9);

            frame6Image1 = (ImageView) findViewById(R.id.imagef6_1);
            frame6Image2 = (ImageView) findViewById(R.id.imagef6_2);
            frame6Image3 = (ImageView) findViewById(R.id.imagef6_3);

            frame7Image1 = (ImageView) findViewById(R.id.imagef7_1);
            frame7Image2 = (ImageView) findViewById(R.id.imagef7_2);
            frame7Image3 = (ImageView) findViewById(R.id.imagef7_3);

            frame8Image1 = (ImageView) findViewById(R.id.imagef8_1);
            frame8Image2 = (ImageView) findViewById(R.id.imagef8_2);
            frame8Image3 = (ImageView) findViewById(R.id.imagef8_3);
            frame8Image4 = (ImageView) findViewById(R.id.imagef8_4);
            frame8Image5 = (ImageView) findViewById(R.id.imagef8_5);
            frame8Image6 = (ImageView) findViewById(R.id.imagef8_6);
            frame8Image7 = (ImageView) findViewById(R.id.imagef8_7);
            frame8Image8 = (ImageView) findViewById(R.id.imagef8_8);
            frame8Image9 = (ImageView) findViewById(R.id.imagef8_9);


            frame9Image1 = (ImageView) findViewById(R.id.imagef9_1);
            frame9Image2 = (ImageView) findViewById(R.id.imagef9_2);
            frame9Image3 = (ImageView) findViewById(R.id.imagef9_3);
            frame9Image4 = (ImageView) findViewById(R.id.imagef9_4);
            frame9Image5 = (ImageView) findViewById(R.id.imagef9_5);
            frame9Image6 = (ImageView) findViewById(R.id.imagef9_6);

            frame10Image1 = (ImageView) findViewById(R.id.imagef10_1);
            frame10Image2 = (ImageView) findViewById(R.id.imagef10_2);
            frame10Image3 = (ImageView) findViewById(R.id.imagef10_3);
            frame10Image4 = (ImageView) findViewById(R.id.imagef10_4);
            frame10Image5 = (ImageView) findViewById(R.id.imagef10_5);
            frame10Image6 = (ImageView) findViewById(R.id.imagef10_6);

            frame11Image1 = (ImageView) findViewById(R.id.imagef11_1);
            frame11Image2 = (ImageView) findViewById(R.id.imagef11_2);
            frame11Image3 = (ImageView) findViewById(R.id.imagef11_3);
            frame11Image4 = (ImageView) findViewById(R.id.imagef11_4);
            frame11Image5 = (ImageView) findViewById(R.id.imagef11_5);
            frame11Image6 = (ImageView) findViewById(R.id.imagef11_6);
            frame11Image7 = (ImageView) findViewById(R.id.imagef11_7);
            frame11Image8 = (ImageView) findViewById(R.id.imagef11_8);
            frame11Image9 = (ImageView) findViewById(R.id.imagef11_9);

            frame12Image1 = (ImageView) findViewById(R.id.imagef12_1);
            frame12Image2 = (ImageView) findViewById(R.id.imagef12_2);
            frame12Image3 = (ImageView) findViewById(R.id.imagef12_3);
            frame12Image4 = (ImageView) findViewById(R.id.imagef12_4);
            frame12Image5 = (ImageView) findViewById(R.id.imagef12_5);
            frame12Image6 = (ImageView) findViewById(R.id.imagef12_6);
            frame12Image7 = (ImageView) findViewById(R.id.imagef12_7);
            frame12Image8 = (ImageView) findViewById(R.id.imagef12_8);
            frame12Image9 = (ImageView) findViewById(R.id.imagef12_9);

            frame13Image1 = (ImageView) findViewById(R.id.imagef13_1);
            frame13Image2 = (ImageView) findViewById(R.id.imagef13_2);
            frame13Image3 = (ImageView) findViewById(R.id.imagef13_3);
            frame13Image4 = (ImageView) findViewById(R.id.imagef13_4);
            frame13Image5 = (ImageView) findViewById(R.id.imagef13_5);
            frame13Image6 = (ImageView) findViewById(R.id.imagef13_6);
            frame13Image7 = (ImageView) findViewById(R.id.imagef13_7);


            frame14Image1 = (ImageView) findViewById(R.id.imagef14_1);
            frame14Image2 = (ImageView) findViewById(R.id.imagef14_2);
            frame14Image3 = (ImageView) findViewById(R.id.imagef14_3);
            frame14Image4 = (ImageView) findViewById(R.id.imagef14_4);
            frame14Image5 = (ImageView) findViewById(R.id.imagef14_5);
            frame14Image6 = (ImageView) findViewById(R.id.imagef14_6);
            frame14Image7 = (ImageView) findViewById(R.id.imagef14_7);
            frame14Image8 = (ImageView) findViewById(R.id.imagef14_8);
            frame14Image9 = (ImageView) findViewById(R.id.imagef14_9);

            frame15Image1 = (ImageView) findViewById(R.id.imagef15_1);
            frame15Image2 = (ImageView) findViewById(R.id.imagef15_2);
            frame15Image3 = (ImageView) findViewById(R.id.imagef15_3);
            frame15Image4 = (ImageView) findViewById(R.id.imagef15_4);
            frame15Image5 = (ImageView) findViewById(R.id.imagef15_5);
            frame15Image6 = (ImageView) findViewById(R.id.imagef15_6);
            frame15Image7 = (ImageView) findViewById(R.id.imagef15_7);


            frame16Image1 = (ImageView) findViewById(R.id.imagef16_1);
            frame16Image2 = (ImageView) findViewById(R.id.imagef16_2);
            frame16Image3 = (ImageView) findViewById(R.id.imagef16_3);
            frame16Image4 = (ImageView) findViewById(R.id.imagef16_4);
            frame16Image5 = (ImageView) findViewById(R.id.imagef16_5);
            frame16Image6 = (ImageView) findViewById(R.id.imagef16_6);
            frame16Image7 = (ImageView) findViewById(R.id.imagef16_7);
            frame16Image8 = (ImageView) findViewById(R.id.imagef16_8);
            frame16Image9 = (ImageView) findViewById(R.id.imagef16_9);
            frame16Image10 = (ImageView) findViewById(R.id.imagef16_10);

            frame17Image1 = (ImageView) findViewById(R.id.imagef17_1);
            frame17Image2 = (ImageView) findViewById(R.id.imagef17_2);
            frame17Image3 = (ImageView) findViewById(R.id.imagef17_3);
            frame17Image4 = (ImageView) findViewById(R.id.imagef17_4);
            frame17Image5 = (ImageView) findViewById(R.id.imagef17_5);
            frame17Image6 = (ImageView) findViewById(R.id.imagef17_6);

            frame18Image1 = (ImageView) findViewById(R.id.imagef18_1);
            frame18Image2 = (ImageView) findViewById(R.id.imagef18_2);
            frame18Image3 = (ImageView) findViewById(R.id.imagef18_3);
            frame18Image4 = (ImageView) findViewById(R.id.imagef18_4);
            frame18Image5 = (ImageView) findViewById(R.id.imagef18_5);
            frame18Image6 = (ImageView) findViewById(R.id.imagef18_6);
            frame18Image7 = (ImageView) findViewById(R.id.imagef18_7);

            frame19Image1 = (ImageView) findViewById(R.id.imagef19_1);
            frame19Image2 = (ImageView) findViewById(R.id.imagef19_2);
            frame19Image3 = (ImageView) findViewById(R.id.imagef19_3);
            frame19Image4 = (ImageView) findViewById(R.id.imagef19_4);
            frame19Image5 = (ImageView) findViewById(R.id.imagef19_5);
            frame19Image6 = (ImageView) findViewById(R.id.imagef19_6);
            frame19Image7 = (ImageView) findViewById(R.id.imagef19_7);
            frame19Image8 = (ImageView) findViewById(R.id.imagef19_8);

            frame20Image1 = (ImageView) findViewById(R.id.imagef20_1);
            frame20Image2 = (ImageView) findViewById(R.id.imagef20_2);
            frame20Image3 = (ImageView) findViewById(R.id.imagef20_3);
            frame20Image4 = (ImageView) findViewById(R.id.imagef20_4);
            frame20Image5 = (ImageView) findViewById(R.id.imagef20_5);
            frame20Image6 = (ImageView) findViewById(R.id.imagef20_6);

            frame21Image1 = (ImageView) findViewById(R.id.imagef21_1);
            frame21Image2 = (ImageView) findViewById(R.id.imagef21_2);
            frame21Image3 = (ImageView) findViewById(R.id.imagef21_3);
            frame21Image4 = (ImageView) findViewById(R.id.imagef21_4);
            frame21Image5 = (ImageView) findViewById(R.id.imagef21_5);
            // Has to follow every lookup above, since it sets a bitmap on each frame view and
            // would fail on any that were still null.
            applyFrameBitmaps();
        } else {
            // The sticker strip is built in code as one horizontal row placed inside
            // stickerScroll.
            LinearLayout horizontalLayout = new LinearLayout(this);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            horizontalLayout.setBackgroundColor(Color.TRANSPARENT);
            horizontalLayout.setLayoutParams(layoutParams);

            stickerButtons = new ImageButton[31];
            // Runs for i from 1 to 30. getIdentifier returns 0 when a drawable of that name is
            // missing, which leaves that button blank rather than failing.
            for (int i = 1; i < 31; i++) {
                String resourceName = "echosticker" + i;
                int resId = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());
                stickerButtons[i] = new ImageButton(getApplicationContext());

                System.out.print("$$$$$$$$$ D_width," + screenWidth + " height " + screenHeight);
                // Buttons are square with side screenWidth / 9.9, truncated; a 1080 px wide screen
                // gives 109 px, so about ten fit across.
                stickerButtons[i].setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth / 9.9), (int) (screenWidth / 9.9)));
                stickerButtons[i].setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
                stickerButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
                stickerButtons[i].setBackgroundColor(Color.TRANSPARENT);
                // The tag i is read back by addSelectedImage to pick the matching full-size
                // sticker drawable.
                stickerButtons[i].setTag(i);
                stickerButtons[i].setId(i);
                stickerButtons[i].setImageResource(resId);
                System.out.println("********************* id  " + resId);
                stickerButtons[i].setOnClickListener(stickerClickListener);

                horizontalLayout.addView(stickerButtons[i]);
            }
            stickerScroll.addView(horizontalLayout);

            // In sticker mode the mirror button is relabelled, and its click handler toggles the
            // sticker strip instead of the frame strip.
            mirrorButton.setImageResource(R.drawable.sticker);
            mirrorText.setText("Stickers");
            singleEchoLayout = (RelativeLayout) findViewById(R.id.single_echo);
            singleEchoLayout.setVisibility(View.VISIBLE);
            singleImage = (ImageView) findViewById(R.id.single_image);
            singleImage.setImageBitmap(currentBitmap);
            frameScroll.setVisibility(View.INVISIBLE);
            stickerScroll.setVisibility(View.VISIBLE);

        }

        zoomPanLayout.setOnTouchListener(new ZoomPanTouchListener());

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The eraser hides both strips and the grid, then tints itself while the delayed
                // task runs.
                resetButtonColors();
                stickerScroll.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.INVISIBLE);
                eraserButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                eraserText.setTextColor(getResources().getColor(R.color.colourBackground));

                // The dialog stays up for the 500 ms delay; every branch of the delayed task
                // dismisses it and clears the highlights, whether or not the eraser opens.
                progressDialog = ProgressDialog.show(EchoEffectLandscape.this, "Please Wait", "Image is processing");

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (currentBitmap == null) {
                            Toast.makeText(c, "Please Select Image", Toast.LENGTH_SHORT).show();
                            resetButtonColors();
                            progressDialog.dismiss();
                        } else {
                            // When another app's task is on top by the time the delay ends,
                            // nothing is launched; otherwise EchoMirroEraser gets the current
                            // imageUri and its result comes back through onActivityResult under
                            // requestCode 108.
                            if (isOtherAppOnTop(getApplicationContext())) {
                                resetButtonColors();
                                progressDialog.dismiss();
                            } else {
                                Intent eraserIntent = new Intent(EchoEffectLandscape.this, EchoMirroEraser.class);
                                eraserIntent.putExtra("image_Uri", imageUri.toString());
                                startActivityForResult(eraserIntent, requestCode);
                                resetButtonColors();
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, 500);
            }
        });

        // The mirror button starts highlighted because one strip is visible from the start:
        // frameScroll in single-echo mode, stickerScroll in sticker mode.
        mirrorButton.setColorFilter(getResources().getColor(R.color.colourBackground));
        mirrorText.setTextColor(getResources().getColor(R.color.colourBackground));
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The grid closes and the button is tinted first; the branch below clears the tint
                // again when it hides a strip, so the highlight tracks whether a strip is showing.
                resetButtonColors();

                gridLayout.setVisibility(View.INVISIBLE);
                mirrorButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                mirrorText.setTextColor(getResources().getColor(R.color.colourBackground));

                // The button toggles the frame strip in single-echo mode and the sticker strip in
                // sticker mode.
                if (isSingleEcho) {
                    if (frameScroll.getVisibility() == View.INVISIBLE) {
                        frameScroll.setVisibility(View.VISIBLE);
                    } else {
                        frameScroll.setVisibility(View.INVISIBLE);
                        resetButtonColors();
                    }
                } else if (stickerScroll.getVisibility() == View.INVISIBLE) {
                    stickerScroll.setVisibility(View.VISIBLE);
                } else {
                    stickerScroll.setVisibility(View.INVISIBLE);
                    resetButtonColors();
                }

            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the grid hides both strips; a second tap while it is visible closes it
                // and clears the highlights.
                resetButtonColors();
                stickerScroll.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);

                backgroundButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                backgroundText.setTextColor(getResources().getColor(R.color.colourBackground));

                if (gridLayout.getVisibility() == View.VISIBLE) {
                    gridLayout.setVisibility(View.INVISIBLE);
                    resetButtonColors();
                } else {
                    // The adapter is set again on each opening, so the grid rebuilds its thumbnail
                    // views.
                    gridView.setAdapter(gridAdapter);
                    gridLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        // The picture starts in its loaded orientation.
        isFlipped = false;
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip tints itself and clears the background tool's highlight. resetButtonColors
                // does not cover the flip button, so the task posted for 200 ms later returns it
                // to the unselected colour.
                flipButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                flipText.setTextColor(getResources().getColor(R.color.colourBackground));
                backgroundButton.setColorFilter(getResources().getColor(R.color.unselected));
                backgroundText.setTextColor(getResources().getColor(R.color.unselected));
                Handler handler = new Handler();

                // briefly highlight the flip button, then reset it
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flipButton.setColorFilter(getResources().getColor(R.color.unselected));
                        flipText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 200);

                System.out.println("@@@@@@@@@@@@@@@ flip_button " + isFlipped);
                // Both branches mirror currentBitmap and flippedBitmap together and redraw; they
                // differ only in the flag and the button icon. Two taps therefore mirror twice and
                // bring back the loaded orientation. In sticker mode only singleImage is redrawn
                // because the frame views are null.
                if (isFlipped == false) {
                    isFlipped = true;
                    System.out.println("@@@@@@@@@@@@@@@ flip_button==false " + isFlipped);
                    flipButton.setImageResource(R.drawable.flip_2);
                    currentBitmap = flipBitmap(currentBitmap);
                    flippedBitmap = flipBitmap(flippedBitmap);
                    if (isSingleEcho) {
                        applyFrameBitmaps();
                    } else {
                        singleImage.setImageBitmap(currentBitmap);
                    }
                } else {
                    isFlipped = false;
                    System.out.println("@@@@@@@@@@@@@@@ flip_button==true " + isFlipped);
                    flipButton.setImageResource(R.drawable.flip_1);
                    currentBitmap = flipBitmap(currentBitmap);
                    flippedBitmap = flipBitmap(flippedBitmap);
                    if (isSingleEcho) {
                        applyFrameBitmaps();
                    } else {
                        singleImage.setImageBitmap(currentBitmap);
                    }
                }
            }
        });
        // Restores the alternate icons of frames 13 to 21. getStoredValue returns 0 for a missing
        // key, which never equals a frame number, so a button changes only after OnClickFrames
        // stored its number; for example key "mirror15" holding 15 gives frame15 the mirror_15
        // image with no background.
        for (int index = 13; index <= 21; index++) {
            String mirrorNo = "mirror" + index;
            System.out.println("++++++++++++ po " + mirrorNo + " ++++++++ " + index);
            System.out.println("++++++++++++ GetValues " + getStoredValue(mirrorNo) + " ++++++++ " + index);
            int temp = getStoredValue(mirrorNo);
            System.out.println("++++++++++++ temp " + temp);
            if (temp == index) {
                System.out.println("++++++++++++ size " + index);
                ImageButton frameButton;
                switch (index) {
                    case 13:
                        frameButton = (ImageButton) findViewById(R.id.frame13);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_13);
                        break;
                    case 14:
                        frameButton = (ImageButton) findViewById(R.id.frame14);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_14);
                        break;
                    case 15:
                        frameButton = (ImageButton) findViewById(R.id.frame15);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_15);
                        break;
                    case 16:
                        frameButton = (ImageButton) findViewById(R.id.frame16);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_16);
                        break;
                    case 17:
                        frameButton = (ImageButton) findViewById(R.id.frame17);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_17);
                        break;
                    case 18:
                        frameButton = (ImageButton) findViewById(R.id.frame18);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_18);
                        break;
                    case 19:
                        frameButton = (ImageButton) findViewById(R.id.frame19);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_19);
                        break;
                    case 20:
                        frameButton = (ImageButton) findViewById(R.id.frame20);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_20);
                        break;
                    case 21:
                        frameButton = (ImageButton) findViewById(R.id.frame21);
                        frameButton.setBackgroundResource(0);
                        frameButton.setImageResource(R.drawable.mirror_21);
                        break;
                }
            }
        }

        // The exit confirmation starts hidden; back reveals it, no hides it again and yes hides it
        // and finishes the screen.
        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saving first closes both strips and the grid and clears highlights, then tints
                // the save button once the capture is scheduled.
                resetButtonColors();
                frameScroll.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.INVISIBLE);

                progressDialog = ProgressDialog.show(EchoEffectLandscape.this, "Please Wait", "Image is saving");

                Handler handler = new Handler();
                // The selected sticker leaves edit mode before ScreenshotSaver runs with this
                // screen 1000 ms later.
                if (currentSticker != null)
                    currentSticker.setInEdit(false);
                handler.postDelayed(new ScreenshotSaver(EchoEffectLandscape.this), 1000);
                saveButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                saveText.setTextColor(getResources().getColor(R.color.colourBackground));
            }
        });
    }

    /**
     * Sets save, eraser, mirror and background, icons and labels, to the unselected colour. Tool
     * handlers call it first and then tint their own button, so at most one of these four stays
     * highlighted.
     */
    public void resetButtonColors() {

        saveButton.setColorFilter(getResources().getColor(R.color.unselected));
        saveText.setTextColor(getResources().getColor(R.color.unselected));
        eraserButton.setColorFilter(getResources().getColor(R.color.unselected));
        eraserText.setTextColor(getResources().getColor(R.color.unselected));
        mirrorButton.setColorFilter(getResources().getColor(R.color.unselected));
        mirrorText.setTextColor(getResources().getColor(R.color.unselected));
        backgroundButton.setColorFilter(getResources().getColor(R.color.unselected));
        backgroundText.setTextColor(getResources().getColor(R.color.unselected));
    }


    /**
     * Writes the bitmap as a PNG under "Frames" on external storage, named frames_N with N from 0
     * to 9999 or the next free number, and registers it with the media store. Returns null without
     * writing when the bitmap is null or recycled, and without registering when the write fails.
     */
    public Uri saveFrameImage(Bitmap frameBitmap) {
        OutputStream imageOutStream = null;
        File file = null;
        File path = null;
        Uri bitmapUri = null;
        if ((frameBitmap == null) || frameBitmap.isRecycled())
            return null;

        // The folder sits at the root of external storage and is created with any missing parents;
        // if it cannot be made, the failure shows up as the write exception below, which returns
        // null.
        path = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Frames");
        if (!path.exists()) {
            path.mkdirs();
        }
        // The starting number is random in 0 to 9999. If frames_42.png exists and frames_43.png
        // does not, the file becomes frames_43.png; when 9999 is taken the search goes on to
        // 10000, so numbers can pass the random range.
        int nFrameRand = (new Random()).nextInt(10000);
        file = new File(path, String.format("%s_%d.png", "frames", nFrameRand));
        // A name collision moves on to the next number, so no earlier file is replaced.
        while (file.exists()) {
            file = new File(path, String.format("%s_%d.png", "frames", ++nFrameRand));
        }

        try {
            // A failed write registers nothing and returns null.
            imageOutStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutStream);
            imageOutStream.close();
        } catch (Exception e) {
            return null;
        }
        // register the written file with the media store
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "Frames");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The DATA column holds the absolute path of the written file; insert returns the new
        // media URI, or null if the provider rejects the row.
        values.put(MediaStore.Images.ImageColumns.DATA, file.toString());
        bitmapUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return bitmapUri;
    }

    /**
     * Writes size under the key prodName in the prefsName file. OnClickFrames passes a frame
     * number with the key "mirror" plus that number, which is the pair the onCreate loop checks.
     */
    public void storeMirrorValue(int size, String prodName) {
        SharedPreferences myPrefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        System.out.println("++++++++++++ StoreValues " + prodName + " ++++++++ " + size);
        editor.putInt(prodName, size);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns the int stored under prodName, or 0 when nothing was stored, a value no frame number
     * from 13 to 21 can match.
     */
    public int getStoredValue(String prodName) {
        SharedPreferences myPrefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        int result = myPrefs.getInt(prodName, 0);
        System.out.println("++++++++++++ result " + result);
        return result;
    }

    /**
     * Acts only when the request code is 108 and the result code is 1; any other pair is ignored,
     * including a cancelled eraser, whose result code is 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode && resultCode == 1) {
            try {
                // Null data or a missing extra throws inside this try and is absorbed by the outer
                // catch, leaving the shown images unchanged.
                String stringUri = data.getStringExtra("erase_image");
                // Keeping the returned URI makes the next eraser launch start from this erased
                // picture.
                imageUri = Uri.parse(stringUri);
                System.out.println("############### image uri  " + imageUri);
                InputStream inputStream = null;
                Bitmap erased = null;
                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                    erased = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The erased image replaces currentBitmap. flippedBitmap is rebuilt from it so the
                // mirrored frames show the erased version too. An image that can't be decoded
                // throws in flipBitmap and leaves both as they were.
                flippedBitmap = flipBitmap(erased);
                currentBitmap = erased;
                // Each successful erase also writes a copy to the Frames folder.
                saveFrameImage(currentBitmap);
                // The eraser worked on the unflipped source, so while flip is on the erased
                // picture is mirrored to match the screen, and flippedBitmap is rebuilt as the
                // mirror of that, restoring the pair.
                if (isFlipped) {
                    currentBitmap = flipBitmap(currentBitmap);
                    flippedBitmap = flipBitmap(currentBitmap);

                }
                // Only the sticker-mode path fits the erased picture to the screen; in single-echo
                // mode it goes to the frames at its decoded size.
                if (isSingleEcho) {
                    applyFrameBitmaps();
                } else {
                    currentBitmap = scaleBitmapToFit(currentBitmap, screenWidth, screenHeight);
                    singleImage.setImageBitmap(currentBitmap);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Deletes depth first: every child, then the directory itself. It stops and returns false at
     * the first child that cannot be removed, leaving later siblings and the directory in place.
     * Null, or a path that is neither file nor directory, returns false. For a cache holding a.tmp
     * and sub/b.tmp, b.tmp and sub go before the cache directory, with a.tmp placed by the order
     * list() returns.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                        return false;
                    }
                }
                return fileOrDirectory.delete();
            }

            if (fileOrDirectory != null && fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();

            }

            return false;
        }
    }

    /**
     * preScale(-1, 1) mirrors left to right. createBitmap applies the matrix over the whole source
     * and returns a new bitmap moved back into bounds, leaving the source untouched. The density
     * is set to DENSITY_DEFAULT, 160 dpi.
     */
    public Bitmap flipBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap dstBmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        dstBmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dstBmp;
    }


    /**
     * Asks for the single top task and returns true only when its top activity belongs to another
     * package. An empty list or any exception returns false, so the eraser launch goes ahead in
     * those cases.
     */
    public boolean isOtherAppOnTop(Context c) {
        try {
            ActivityManager am = (ActivityManager) c.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(c.getPackageName()))
                    return false;
                else
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Puts currentBitmap in every slot of all 21 frames, visible or not, except the mirrored
     * slots, which take flippedBitmap: frame 9 slots 4 to 6, frame 10 slots 4 to 6, frame 16 slots
     * 6 to 10, frame 19 slots 5 to 8 and frame 20 slots 4 to 6. It runs at startup, after each
     * flip and after each erase.
     */
    public void applyFrameBitmaps() {
        frame1Image1.setImageBitmap(currentBitmap);
        frame1Image2.setImageBitmap(currentBitmap);
        frame1Image3.setImageBitmap(currentBitmap);
        frame1Image4.setImageBitmap(currentBitmap);
        frame1Image5.setImageBitmap(currentBitmap);
        frame1Image6.setImageBitmap(currentBitmap);
        frame2Image1.setImageBitmap(currentBitmap);
        frame2Image2.setImageBitmap(currentBitmap);
        frame2Image3.setImageBitmap(currentBitmap);
        frame2Image4.setImageBitmap(currentBitmap);
        frame2Image5.setImageBitmap(currentBitmap);
        frame2Image6.setImageBitmap(currentBitmap);
        frame3Image1.setImageBitmap(currentBitmap);
        frame3Image2.setImageBitmap(currentBitmap);
        frame3Image3.setImageBitmap(currentBitmap);
        frame3Image4.setImageBitmap(currentBitmap);
        frame3Image5.setImageBitmap(currentBitmap);
        frame4Image1.setImageBitmap(currentBitmap);
        frame4Image2.setImageBitmap(currentBitmap);
        frame4Image3.setImageBitmap(currentBitmap);
        frame4Image4.setImageBitmap(currentBitmap);
        frame4Image5.setImageBitmap(currentBitmap);
        frame5Image1.setImageBitmap(currentBitmap);
        frame5Image2.setImageBitmap(currentBitmap);
        frame5Image3.setImageBitmap(currentBitmap);
        frame5Image4.setImageBitmap(currentBitmap);
        frame5Image5.setImageBitmap(currentBitmap);
        frame5Image6.setImageBitmap(currentBitmap);
        frame5Image7.setImageBitmap(currentBitmap);
        frame5Image8.setImageBitmap(currentBitmap);
        frame5Image9.setImageBitmap(currentBitmap);
        frame6Image1.setImageBitmap(currentBitmap);
        frame6Image2.setImageBitmap(currentBitmap);
        frame6Image3.setImageBitmap(currentBitmap);
        frame7Image1.setImageBitmap(currentBitmap);
        frame7Image2.setImageBitmap(currentBitmap);
        frame7Image3.setImageBitmap(currentBitmap);
        frame8Image1.setImageBitmap(currentBitmap);
        frame8Image2.setImageBitmap(currentBitmap);
        frame8Image3.setImageBitmap(currentBitmap);
        frame8Image4.setImageBitmap(currentBitmap);
        frame8Image5.setImageBitmap(currentBitmap);
        frame8Image6.setImageBitmap(currentBitmap);
        frame8Image7.setImageBitmap(currentBitmap);
        frame8Image8.setImageBitmap(currentBitmap);
        frame8Image9.setImageBitmap(currentBitmap);
        frame9Image1.setImageBitmap(currentBitmap);
        frame9Image2.setImageBitmap(currentBitmap);
        frame9Image3.setImageBitmap(currentBitmap);
        frame9Image4.setImageBitmap(flippedBitmap);
        frame9Image5.setImageBitmap(flippedBitmap);
        frame9Image6.setImageBitmap(flippedBitmap);
        frame10Image1.setImageBitmap(currentBitmap);
        frame10Image2.setImageBitmap(currentBitmap);
        frame10Image3.setImageBitmap(currentBitmap);
        frame10Image4.setImageBitmap(flippedBitmap);
        frame10Image5.setImageBitmap(flippedBitmap);
        frame10Image6.setImageBitmap(flippedBitmap);
        frame11Image1.setImageBitmap(currentBitmap);
        frame11Image2.setImageBitmap(currentBitmap);
        frame11Image3.setImageBitmap(currentBitmap);
        frame11Image4.setImageBitmap(currentBitmap);
        frame11Image5.setImageBitmap(currentBitmap);
        frame11Image6.setImageBitmap(currentBitmap);
        frame11Image7.setImageBitmap(currentBitmap);
        frame11Image8.setImageBitmap(currentBitmap);
        frame11Image9.setImageBitmap(currentBitmap);
        frame12Image1.setImageBitmap(currentBitmap);
        frame12Image2.setImageBitmap(currentBitmap);
        frame12Image3.setImageBitmap(currentBitmap);
        frame12Image4.setImageBitmap(currentBitmap);
        frame12Image5.setImageBitmap(currentBitmap);
        frame12Image6.setImageBitmap(currentBitmap);
        frame12Image7.setImageBitmap(currentBitmap);
        frame12Image8.setImageBitmap(currentBitmap);
        frame12Image9.setImageBitmap(currentBitmap);
        frame13Image1.setImageBitmap(currentBitmap);
        frame13Image2.setImageBitmap(currentBitmap);
        frame13Image3.setImageBitmap(currentBitmap);
        frame13Image4.setImageBitmap(currentBitmap);
        frame13Image5.setImageBitmap(currentBitmap);
        frame13Image6.setImageBitmap(currentBitmap);
        frame13Image7.setImageBitmap(currentBitmap);
        frame14Image1.setImageBitmap(currentBitmap);
        frame14Image2.setImageBitmap(currentBitmap);
        frame14Image3.setImageBitmap(currentBitmap);
        frame14Image4.setImageBitmap(currentBitmap);
        frame14Image5.setImageBitmap(currentBitmap);
        frame14Image6.setImageBitmap(currentBitmap);
        frame14Image7.setImageBitmap(currentBitmap);
        frame14Image8.setImageBitmap(currentBitmap);
        frame14Image9.setImageBitmap(currentBitmap);
        frame15Image1.setImageBitmap(currentBitmap);
        frame15Image2.setImageBitmap(currentBitmap);
        frame15Image3.setImageBitmap(currentBitmap);
        frame15Image4.setImageBitmap(currentBitmap);
        frame15Image5.setImageBitmap(currentBitmap);
        frame15Image6.setImageBitmap(currentBitmap);
        frame15Image7.setImageBitmap(currentBitmap);
        frame16Image1.setImageBitmap(currentBitmap);
        frame16Image2.setImageBitmap(currentBitmap);
        frame16Image3.setImageBitmap(currentBitmap);
        frame16Image4.setImageBitmap(currentBitmap);
        frame16Image5.setImageBitmap(currentBitmap);
        frame16Image6.setImageBitmap(flippedBitmap);
        frame16Image7.setImageBitmap(flippedBitmap);
        frame16Image8.setImageBitmap(flippedBitmap);
        frame16Image9.setImageBitmap(flippedBitmap);
        frame16Image10.setImageBitmap(flippedBitmap);
        frame17Image1.setImageBitmap(currentBitmap);
        frame17Image2.setImageBitmap(currentBitmap);
        frame17Image3.setImageBitmap(currentBitmap);
        frame17Image4.setImageBitmap(currentBitmap);
        frame17Image5.setImageBitmap(currentBitmap);
        frame17Image6.setImageBitmap(currentBitmap);
        frame17Image1.setImageBitmap(currentBitmap);
        frame17Image2.setImageBitmap(currentBitmap);
        frame17Image3.setImageBitmap(currentBitmap);
        frame17Image4.setImageBitmap(currentBitmap);
        frame17Image5.setImageBitmap(currentBitmap);
        frame17Image6.setImageBitmap(currentBitmap);
        frame18Image1.setImageBitmap(currentBitmap);
        frame18Image2.setImageBitmap(currentBitmap);
        frame18Image3.setImageBitmap(currentBitmap);
        frame18Image4.setImageBitmap(currentBitmap);
        frame18Image5.setImageBitmap(currentBitmap);
        frame18Image6.setImageBitmap(currentBitmap);
        frame18Image7.setImageBitmap(currentBitmap);
        frame19Image1.setImageBitmap(currentBitmap);
        frame19Image2.setImageBitmap(currentBitmap);
        frame19Image3.setImageBitmap(currentBitmap);
        frame19Image4.setImageBitmap(currentBitmap);
        frame19Image5.setImageBitmap(flippedBitmap);
        frame19Image6.setImageBitmap(flippedBitmap);
        frame19Image7.setImageBitmap(flippedBitmap);
        frame19Image8.setImageBitmap(flippedBitmap);
        frame20Image1.setImageBitmap(currentBitmap);
        frame20Image2.setImageBitmap(currentBitmap);
        frame20Image3.setImageBitmap(currentBitmap);
        frame20Image4.setImageBitmap(flippedBitmap);
        frame20Image5.setImageBitmap(flippedBitmap);
        frame20Image6.setImageBitmap(flippedBitmap);
        frame21Image1.setImageBitmap(currentBitmap);
        frame21Image2.setImageBitmap(currentBitmap);
        frame21Image3.setImageBitmap(currentBitmap);
        frame21Image4.setImageBitmap(currentBitmap);
        frame21Image5.setImageBitmap(currentBitmap);
        // fade the repeated copies to build the echo trail
        frame1Image2.setAlpha(240);
        // Alpha here is on a 0 to 255 scale, where 255 is opaque and 127 about half. In frame 1
        // slot 1 is left alone and the copies fade 240, 210, 167, 127, 100; frame 5 starts
        // faintest at 127 and rises. Frames 6, 7, 9 to 14, 17, 18, 20 and 21 get no alpha from
        // this method.
        frame1Image3.setAlpha(210);
        frame1Image4.setAlpha(167);
        frame1Image5.setAlpha(127);
        frame1Image6.setAlpha(100);
        frame2Image2.setAlpha(240);
        frame2Image3.setAlpha(210);
        frame2Image4.setAlpha(167);
        frame2Image5.setAlpha(127);
        frame2Image6.setAlpha(127);
        frame3Image2.setAlpha(240);
        frame3Image3.setAlpha(210);
        frame3Image4.setAlpha(127);
        frame3Image5.setAlpha(100);
        frame4Image2.setAlpha(240);
        frame4Image3.setAlpha(210);
        frame4Image4.setAlpha(127);
        frame4Image5.setAlpha(100);
        frame5Image1.setAlpha(127);
        frame5Image2.setAlpha(180);
        frame5Image3.setAlpha(180);
        frame5Image4.setAlpha(210);
        frame5Image5.setAlpha(210);
        frame5Image6.setAlpha(240);
        frame5Image6.setAlpha(240);
        frame8Image4.setAlpha(220);
        frame8Image5.setAlpha(220);
        frame8Image6.setAlpha(180);
        frame8Image7.setAlpha(180);
        frame8Image8.setAlpha(127);
        frame8Image9.setAlpha(127);
        frame15Image4.setAlpha(220);
        frame15Image7.setAlpha(220);
        frame16Image4.setAlpha(220);
        frame16Image5.setAlpha(180);
        frame16Image9.setAlpha(220);
        frame16Image10.setAlpha(180);
        frame19Image3.setAlpha(220);
        frame19Image4.setAlpha(180);
        frame19Image7.setAlpha(220);
        frame19Image8.setAlpha(180);
    }

    /**
     * Takes the tapped frame-strip button. All 21 layouts are hidden, the previous button is
     * untinted, and only the layout whose button id matches is shown. Frames 13 to 21 also store
     * their pick and swap to the alternate icon, which onCreate restores on later launches. An id
     * outside the 21 leaves every layout hidden but still tints the view. Needs single-echo mode,
     * since the layouts are null otherwise.
     */
    public void OnClickFrames(View view) {
        frame1Layout.setVisibility(View.GONE);
        frame2Layout.setVisibility(View.GONE);
        frame3Layout.setVisibility(View.GONE);
        frame4Layout.setVisibility(View.GONE);
        frame5Layout.setVisibility(View.GONE);
        frame6Layout.setVisibility(View.GONE);
        frame7Layout.setVisibility(View.GONE);
        frame8Layout.setVisibility(View.GONE);
        frame9Layout.setVisibility(View.GONE);
        frame10Layout.setVisibility(View.GONE);
        frame11Layout.setVisibility(View.GONE);
        frame12Layout.setVisibility(View.GONE);
        frame13Layout.setVisibility(View.GONE);
        frame14Layout.setVisibility(View.GONE);
        frame15Layout.setVisibility(View.GONE);
        frame16Layout.setVisibility(View.GONE);
        frame17Layout.setVisibility(View.GONE);
        frame18Layout.setVisibility(View.GONE);
        frame19Layout.setVisibility(View.GONE);
        frame20Layout.setVisibility(View.GONE);
        frame21Layout.setVisibility(View.GONE);
        if (selectedFrameButton != null)
            selectedFrameButton.setColorFilter(getResources().getColor(R.color.button_default2));
        // The tapped view becomes the selection before the switch, so the frame 13 to 21 cases
        // change its icon and the final line tints it.
        selectedFrameButton = (ImageButton) view;
        switch (view.getId()) {
            case R.id.frame1:
                frame1Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame2:
                frame2Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame3:
                frame3Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame4:
                frame4Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame5:
                frame5Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame6:
                frame6Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame7:
                frame7Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame8:
                frame8Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame9:
                frame9Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame10:
                frame10Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame11:
                frame11Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame12:
                frame12Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame13:
                storeMirrorValue(13, "mirror13");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_13);
                frame13Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame14:
                storeMirrorValue(14, "mirror14");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_14);
                frame14Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame15:
                storeMirrorValue(15, "mirror15");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_15);
                frame15Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame16:
                storeMirrorValue(16, "mirror16");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_16);
                frame16Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame17:
                storeMirrorValue(17, "mirror17");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_17);
                frame17Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame18:
                storeMirrorValue(18, "mirror18");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_18);
                frame18Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame19:
                storeMirrorValue(19, "mirror19");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_19);
                frame19Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame20:
                storeMirrorValue(20, "mirror20");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_20);
                frame20Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.frame21:
                storeMirrorValue(21, "mirror21");
                selectedFrameButton.setBackgroundResource(0);
                selectedFrameButton.setImageResource(R.drawable.mirror_21);
                frame21Layout.setVisibility(View.VISIBLE);
                break;

        }

        selectedFrameButton.setColorFilter(getResources().getColor(R.color.colourBackground));
    }

    /**
     * Feeds the background grid: position p shows the thumbnail drawable "echo" plus (p + 1), and
     * tapping it loads "echo_" plus (p + 1) as the full backdrop. getItem and getItemId both just
     * return the position.
     */
    public class ImageAdapter extends BaseAdapter {


        public Context contextAdapter;

        public ImageAdapter(Context c) {
            contextAdapter = c;
        }

        @Override
        public int getCount() {

            return gridItemCount;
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
            ImageView gridImage;
            // One inflater is created on the first call and kept in the outer field for all later
            // rows.
            if (inflater == null) {
                inflater = (LayoutInflater) contextAdapter
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled row is reused; its image and click listener are replaced below on every
            // call, so it always matches its current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.views, null);
            }

            gridImage = (ImageView) convertView.findViewById(R.id.gridImages);

            // Position 4 asks for drawable echo5; a missing name gives id 0 and an empty cell.
            int resourceId = getApplicationContext().getResources().getIdentifier("echo" + (position + 1), "drawable", getApplicationContext().getPackageName());
            gridImage.setImageResource(resourceId);


            gridImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetButtonColors();
                    gridLayout.setVisibility(View.INVISIBLE);
                    // Position 0 loads echo_1, the same backdrop onCreate shows at start.
                    String echoback = "echo_" + (position + 1);

                    int resourceId = contextAdapter.getResources().getIdentifier(echoback, "drawable", contextAdapter.getPackageName());
                    backgroundBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
                    // Fitted to the same box as in onCreate: full width and the height less 60 dp.
                    backgroundBitmap = scaleBitmapToFit(backgroundBitmap, screenWidth, (int) (screenHeight - 60f * metrics.density));
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }
            });
            return convertView;
        }
    }

    /**
     * Aspect-preserving fit: both ratios are computed and the smaller one wins, so the result fits
     * inside the box and touches one of its sides. Fitting 4000 by 3000 into 1080 by 1920 gives
     * 0.27 against 0.64, so 1080 by 810; sizes are truncated to whole pixels. An exact size match
     * is copied at that size. Any exception, such as a null input or a computed side of 0, returns
     * the input unchanged.
     */
    public Bitmap scaleBitmapToFit(Bitmap bm, int toWidth, int toHeight) {
        try {
            int bmwidth = bm.getWidth();
            int bmheight = bm.getHeight();

            if ((bmheight != toHeight) || (bmwidth != toWidth)) {
                float scaleX = ((float) toWidth) / bmwidth;
                float scaleY = ((float) toHeight) / bmheight;
                float scaleFactor;

                scaleFactor = (scaleX < scaleY) ? scaleX : scaleY;
                bmwidth = (int) (scaleFactor * bmwidth);
                bmheight = (int) (scaleFactor * bmheight);
            } else {
                bmwidth = toWidth;
                bmheight = toHeight;
            }

            bm = Bitmap.createScaledBitmap(bm, bmwidth, bmheight, true);

        } catch (Exception ex) {

        }
        return bm;
    }

    /**
     * Sends each sticker-strip tap to addSelectedImage with the tapped button.
     */
    public View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addSelectedImage((ImageButton) view);
        }
    };

    /**
     * Adds at most 5 stickers. The count rises here, falls when a sticker is deleted and is reset
     * in onDestroy.
     */
    public void addSelectedImage(View view) {

        // At five stickers a toast asks for deletions and nothing is added.
        if (stickerCount >= 5) {
            Toast.makeText(getApplicationContext(), "Please delete old stickers to add new stickers", Toast.LENGTH_LONG).show();
        } else {
            ImageButton thisButton = (ImageButton) view;
            // The full-size name uses an underscore: tag 7 loads echosticker_7, while the strip
            // button shows echosticker7.
            String resourceName = "echosticker_" + thisButton.getTag();
            int resId = c.getResources().getIdentifier(resourceName, "drawable", c.getPackageName());
            StickerView sticker = new StickerView(getApplicationContext());
            sticker.setImageResource(resId);
            // Deleting a sticker lowers the count so a new one can be added; touching one hands it
            // the edit state, so only one sticker is in edit mode at a time.
            sticker.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    stickerCount--;
                }

                @Override
                public void onEdit(StickerView touched) {
                    if (currentSticker != null)
                        currentSticker.setInEdit(false);
                    currentSticker = touched;
                    currentSticker.setInEdit(true);
                }
            });
            // The sticker view fills rootLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(sticker, params);
            // The new sticker takes the edit state from the previous one and becomes the one save
            // takes out of edit mode.
            if (currentSticker != null)
                currentSticker.setInEdit(false);
            currentSticker = sticker;
            currentSticker.setInEdit(true);
            stickerCount++;
            try {
                // After each addition the cache directory is cleared and a collection requested,
                // the same steps onDestroy takes.
                deleteRecursive(getCacheDir());
            } catch (Exception e) {

            }

            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();
        }
    }
}
