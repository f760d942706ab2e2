/*
 * Runs a full-screen landscape editor that lays the user's photo under a chosen frame overlay,
 * lets the user pan, scale, rotate, fade, mirror, filter and erase it, and saves a screenshot of
 * the result. originalBitmap holds the current unfiltered image. Flip and erase replace it, and a
 * chosen filter is rerun on a fresh copy of it through prepareFilterInput. Gestures and the
 * rotation seek bar only change scaleFactor, rotationDegrees and the focus point, and imageMatrix
 * is rebuilt from those each time. Erasing and sharing pass PNG files on external storage to
 * EchoMirroEraser and ShareActivity.
 */
package com.dalladex.frames;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import b.b.c.h;

import c.c.a.n0.c_2;
import c.c.a.n0.d;
import c.g.a.b.c.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the touch listener of userImageView, so onTouch receives every gesture on
 * the photo.
 */
public class BgLandscapeActivity extends h implements View.OnTouchListener {
    /**
     * Toolbar buttons. resetToolbarColors returns five of them, all but flipButton, to the
     * unselected colour. flipButton restores its own colour after 500 ms.
     */
    public ImageButton flipButton,eraserButton, adjustButton, saveButton, framesButton, filtersButton;
    public HorizontalScrollView effectsScrollView;
    /**
     * selectedFilterLayout is the parent of the last tapped filter view and carries the highlight
     * background. The other layouts are panels that the toolbar buttons toggle, and exitLayout is
     * the exit confirmation.
     */
    public RelativeLayout selectedFilterLayout, framesGridLayout, exitLayout, fadeLayout, rotationLayout;
    /**
     * userImageView shows the photo through imageMatrix; frameImageView shows the chosen frame
     * drawable.
     */
    public ImageView userImageView, frameImageView;
    public GridView framesGridView;
    /**
     * originalBitmap is the current unfiltered photo, rewritten by flip and erase.
     * filterInputBitmap is a fresh ARGB_8888 copy of it built for each filter run, and
     * snapshotBitmap is the saved screenshot. backgroundBitmap, decoded from frame bgl_1, is used
     * only as the pan limit. gridThumbBitmap holds the most recently decoded grid thumbnail.
     */
    public Bitmap originalBitmap, gridThumbBitmap, filteredBitmap, filterInputBitmap, snapshotBitmap, backgroundBitmap;
    /**
     * Null while no filter is chosen; flip, erase and applyEffects test it to decide whether to
     * rerun it on the new image.
     */
    public c.g.a.b.a_2 activeFilter;
    public DisplayMetrics displayMetrics;
    /**
     * Thumbnails resolve as drawables named bgl plus a number, and frames as bgl_ plus the same
     * number, both counted from 1, so frame index 4 uses bgl5 and bgl_5.
     */
    public String thumbNamePrefix = "bgl", frameNamePrefix = "bgl_";
    /**
     * Drawable ids of the thumbnails, in the same order as frameIndices, read by
     * FramesAdapter.getView for each grid position.
     */
    public int[] frameThumbIds;
    public ArrayList<Integer> frameIndices = new ArrayList<>();
    /**
     * Request code for the eraser screen; onActivityResult only reads results tagged with it.
     */
    public int eraseRequestCode = 201;
    /**
     * Rebuilt from scratch on every touch event and rotation change, so it carries no state beyond
     * scaleFactor, rotationDegrees and the focus point.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Kept between 0.2 and 10 by ScaleListener.
     */
    public float scaleFactor = 1.f;
    /**
     * Set by the rotation seek bar as progress minus 90 and changed by RotateListener; each seek
     * bar change overwrites any rotation made by gesture.
     */
    public float rotationDegrees = 0.f;
    /**
     * View point where the centre of the scaled image is placed; MoveListener keeps it within the
     * width and height of backgroundBitmap.
     */
    public float focusX = 0.f;
    public float focusY = 0.f;
    /**
     * Computed once in onCreate; onTouch and the rotation listener compute their own local half
     * sizes instead of reading these.
     */
    public float halfScaledWidth;
    public float halfScaledHeight;
    /**
     * Opacity from 0 to 255, written by the fade seek bar and AlphaListener.
     */
    public int imageAlpha = 255;
    public ScaleGestureDetector scaleDetector;
    public c_2 rotationDetector;
    public c.c.a.n0.b_2 panDetector;
    public d alphaDetector;
    public final Context activityContext = this;
    public SeekBar fadeSeekBar;
    public ProgressDialog progressDialog;
    public TextView saveButtonText, framesButtonText, filtersButtonText, flipButtonText,adjustText, eraserText;
    public Button yesButton, noButton;
    public int screenWidth,screenHeight,originalWidth, originalHeight;
    /**
     * Only chooses the flip button icon. It starts true, so the first tap shows flip_2.
     */
    public Boolean mirrored = true;
    /**
     * shareUri points to the last saved PNG and is handed to ShareActivity.
     */
    public Uri imageUri,shareUri;
    public SeekBar rotationSeekBar;
    static {
        // Runs at class initialization, before onCreate, so a missing native library fails there
        // with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set, so the content uses the full display size
        // that is read below for scaling.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg_landscape);
        //UI Initializations
        flipButton=findViewById(R.id.flipbutton);
        eraserButton=findViewById(R.id.eraserbutton);
        adjustButton =findViewById(R.id.adjustbutton);
        saveButton =findViewById(R.id.savebutton);
        framesButton=findViewById(R.id.framesbutton);
        filtersButton=findViewById(R.id.filtersbutton);
        saveButtonText=findViewById(R.id.savebutton_text);
        framesButtonText=findViewById(R.id.framesbutton_text);
        filtersButtonText=findViewById(R.id.filtersbutton_text);
        adjustText=findViewById(R.id.adjust_text);
        flipButtonText=findViewById(R.id.flipbutton_text);
        eraserText=findViewById(R.id.eraser_text);
        userImageView=findViewById(R.id.userimage);
        frameImageView = findViewById(R.id.frameimage);
        rotationSeekBar=findViewById(R.id.seek_rotation);
        fadeSeekBar=findViewById(R.id.fade_seek);
        fadeLayout=findViewById(R.id.Fade_Layout);
        rotationLayout=findViewById(R.id.Rotation_Layout);
        // The adjust panels start hidden; the adjust button shows or hides both together.
        rotationLayout.setVisibility(View.INVISIBLE);
        fadeLayout.setVisibility(View.INVISIBLE);
        effectsScrollView = findViewById(R.id.effectsscrollview);


        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Decodes frame bgl_1 and scales it to fit the screen; its width and height become the pan
        // limits in MoveListener.
        backgroundBitmap= BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(frameNamePrefix + 1, "drawable", getPackageName()));
        backgroundBitmap=scaleBitmapToFit(backgroundBitmap,screenWidth,screenHeight);



        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The photo's URI string comes in the image_Uri extra and is decoded once into
        // originalBitmap.
        String imageUriString = getIntent().getStringExtra("image_Uri");
        if (imageUriString != null) {
            imageUri = Uri.parse(imageUriString);
            InputStream imageStream = null;
            // Without the image_Uri extra, or if the stream cannot be opened, originalBitmap stays
            // null and the lines below throw.
            try {
                imageStream = getContentResolver().openInputStream(imageUri);
                originalBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Scales the photo to the largest size that fits the screen while keeping its aspect
        // ratio; filteredBitmap starts as the very same object.
        originalBitmap=scaleBitmapToFit(originalBitmap,screenWidth,screenHeight);
        filteredBitmap=originalBitmap;
        userImageView.setImageBitmap(originalBitmap);
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        imageMatrix.reset();
        // Places the image centre at x equal to the image width and y at half its height. For a
        // 400 by 300 bitmap the focus is (400, 150), and the translation below is (400 - 200, 150
        // - 150) = (200, 0).
        focusX=width/(1.0f);
        focusY = height/2.f;
        System.out.println("##### mFocusX : ++++ "+focusX+" mFocusY : ++++ "+focusY);
        ImageView imageView = (ImageView)findViewById(R.id.userimage);
        // Touches on the photo go to onTouch, which feeds the four gesture detectors.
        imageView.setOnTouchListener(this);
        originalWidth = width;
        originalHeight = height;
        System.out.println("##### "+originalWidth+" mFocusY : ++++ "+originalHeight);
        // The first matrix only scales and translates; rotation joins once onTouch or the rotation
        // seek bar rebuilds it.
        halfScaledWidth = originalWidth * scaleFactor / 2.0f;
        halfScaledHeight = originalHeight * scaleFactor / 2.0f;
        imageMatrix.reset();
        imageMatrix.postScale(scaleFactor,scaleFactor);
        imageMatrix.postTranslate(focusX - halfScaledWidth, focusY - halfScaledHeight);

        imageView.setImageMatrix(imageMatrix);
        System.out.println("MFocus x:"+focusX +"MFocus y:"+focusY+"New x"+ (focusX - halfScaledWidth)+"New Y:"+(focusY - halfScaledHeight));
        // Each detector reports to one listener class below. Those listeners only update
        // scaleFactor, rotationDegrees, the focus point or imageAlpha, and onTouch turns these
        // values into the matrix.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotationDetector = new c_2(getApplicationContext(), new RotateListener());
        panDetector = new c.c.a.n0.b_2(getApplicationContext(), new MoveListener());
        alphaDetector = new d(getApplicationContext(), new AlphaListener());

        // The previous screen sends the chosen frame as a zero-based position, so position 0, also
        // the default, shows bgl_1.
        int selectedFrameIndex = getIntent().getIntExtra("selectedFramePosition", 0);
        selectedFrameIndex++;
        int resId = activityContext.getResources().getIdentifier(frameNamePrefix + selectedFrameIndex, "drawable", activityContext.getPackageName());
        frameImageView.setImageResource(resId);

        // Highlights the container of the no-filter option, because no filter is active at start.
        View defaultResetView = findViewById(R.id.nofilter);
        selectedFilterLayout = (RelativeLayout)defaultResetView.getParent();
        selectedFilterLayout.setBackgroundResource(R.drawable.selectedbuttongradient);

        framesGridLayout = findViewById(R.id.framegridlayout);
        framesGridView = findViewById(R.id.framesgridview);
        // Twenty frame indices, 0 to 19. The grid shows one cell per entry, and each entry maps to
        // thumbnail and frame number 1 to 20.
        frameIndices.add(0);
        frameIndices.add(1);
        frameIndices.add(2);
        frameIndices.add(3);
        frameIndices.add(4);
        frameIndices.add(5);
        frameIndices.add(6);
        frameIndices.add(7);
        frameIndices.add(8);
        frameIndices.add(9);
        frameIndices.add(10);
        frameIndices.add(11);
        frameIndices.add(12);
        frameIndices.add(13);
        frameIndices.add(14);
        frameIndices.add(15);
        frameIndices.add(16);
        frameIndices.add(17);
        frameIndices.add(18);
        frameIndices.add(19);


        // Resolves each thumbnail id once here, so getView only decodes; getIdentifier returns 0
        // for a name it cannot find.
        frameThumbIds = new int[frameIndices.size()];
        for (int i = 0; i < frameIndices.size(); i++) {
            int thumbResId = activityContext.getResources().getIdentifier(thumbNamePrefix + (frameIndices.get(i) + 1), "drawable", activityContext.getPackageName());
            frameThumbIds[i] = thumbResId;
        }

        framesGridView.setAdapter(new FramesAdapter(this));
        framesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a cell closes the grid and the filter strip, then swaps the overlay to
                // that entry's frame. Position 2 maps to index 2 and shows bgl_3.
                framesGridLayout.setVisibility(View.INVISIBLE);
                effectsScrollView.setVisibility(View.INVISIBLE);
                resetToolbarColors();
                int selectedFrameIndex = frameIndices.get(position);
                selectedFrameIndex++;
                int resId = activityContext.getResources().getIdentifier(frameNamePrefix + selectedFrameIndex, "drawable", activityContext.getPackageName());
                frameImageView.setImageResource(resId);
            }
        });



        noButton = (Button)findViewById(R.id.no);
        yesButton = (Button)findViewById(R.id.yes);
        exitLayout = (RelativeLayout)findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);

        // No only hides the confirmation, and editing continues.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming exit deletes the files directly inside Frames/Temp, where the eraser
                // image is written, and then the folder itself. The deletion is not recursive, so
                // the folder stays if it holds a subfolder.
                File dir = new File(Environment.getExternalStorageDirectory()+"/Frames/Temp");

                if (dir.isDirectory())
                {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++)
                    {
                        new File(dir, children[i]).delete();
                    }
                    dir.delete();
                }
                // Requests finalization and garbage collection before the activity closes.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();

                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        // Save closes every panel first, so none of them is visible when saveImage captures the
        // layout 3 s later.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToolbarColors();
                effectsScrollView.setVisibility(View.INVISIBLE);
                fadeLayout.setVisibility(View.INVISIBLE);
                rotationLayout.setVisibility(View.INVISIBLE);
                framesGridLayout.setVisibility(View.INVISIBLE);
                saveImage(view);
            }
        });

        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetToolbarColors();
                framesButton.setColorFilter(getResources().getColor(R.color.buttonselectedcolor));
                framesButtonText.setTextColor(getResources().getColor(R.color.buttonselectedcolor));

                effectsScrollView.setVisibility(View.INVISIBLE);
                fadeLayout.setVisibility(View.INVISIBLE);
                rotationLayout.setVisibility(View.INVISIBLE);

                // A second tap on the frames button closes the grid and clears the highlight that
                // was just set.
                if(framesGridLayout.getVisibility() == View.VISIBLE){
                    framesGridLayout.setVisibility(View.INVISIBLE);
                    resetToolbarColors();
                }else{
                    framesGridLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Works like the frames button: it closes the other panels and toggles the filter strip,
        // clearing its own highlight when the strip closes.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetToolbarColors();
                filtersButton.setColorFilter(getResources().getColor(R.color.buttonselectedcolor));
                filtersButtonText.setTextColor(getResources().getColor(R.color.buttonselectedcolor));

                framesGridLayout.setVisibility(View.INVISIBLE);
                fadeLayout.setVisibility(View.INVISIBLE);
                rotationLayout.setVisibility(View.INVISIBLE);

                if(effectsScrollView.getVisibility() == View.VISIBLE){
                    effectsScrollView.setVisibility(View.INVISIBLE);
                    resetToolbarColors();
                }else{
                    effectsScrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Adjust opens or closes the fade and rotation panels as a pair.
        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetToolbarColors();
                adjustButton.setColorFilter(getResources().getColor(R.color.buttonselectedcolor));
                adjustText.setTextColor(getResources().getColor(R.color.buttonselectedcolor));

                effectsScrollView.setVisibility(View.INVISIBLE);
                framesGridLayout.setVisibility(View.INVISIBLE);

                // The visibility of fadeLayout decides the toggle, and rotationLayout follows it.
                if(fadeLayout.getVisibility() == View.INVISIBLE){
                    rotationLayout.setVisibility(View.VISIBLE);
                    fadeLayout.setVisibility(View.VISIBLE);

                } else if(fadeLayout.getVisibility() == View.VISIBLE){
                    resetToolbarColors();
                    fadeLayout.setVisibility(View.INVISIBLE);
                    rotationLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The eraser closes every panel and highlights itself; the delayed task below clears the
        // highlight again before launching.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeLayout.setVisibility(View.INVISIBLE);
                rotationLayout.setVisibility(View.INVISIBLE);
                framesGridLayout.setVisibility(View.INVISIBLE);
                effectsScrollView.setVisibility(View.INVISIBLE);
                resetToolbarColors();
                eraserButton.setColorFilter(getResources().getColor(R.color.buttonselectedcolor));
                eraserText.setTextColor(getResources().getColor(R.color.buttonselectedcolor));
                // The dialog stays up during the 500 ms delay and while the image is written.
                progressDialog = ProgressDialog.show(BgLandscapeActivity.this,"Please Wait","Image is Processing");

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetToolbarColors();
                        Uri imgUri=null;

                        // The eraser always receives originalBitmap without the active filter;
                        // onActivityResult reruns the filter on the erased image.
                        String saveDir=  Environment.getExternalStorageDirectory()+"/Frames"+
                                "/Temp";
                        if(originalBitmap!=null && !originalBitmap.isRecycled()){
                            File dir= new File(saveDir);
                            if(!dir.exists()) {
                                dir.mkdirs();
                            }
                            int magicNumber = new Random().nextInt(10000);
                            // The name is fixed as frames_101.png, so each erase overwrites the
                            // same temporary file; the random value is not used.
                            File file = new java.io.File(dir, String.format("%s_%d.png", "frames", 101));
                            FileOutputStream out = null;
                            // An existing file is deleted and recreated empty, and then
                            // FileOutputStream overwrites it.
                            if (file.exists()) {
                                if (file.delete()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            try {
                                out = new FileOutputStream(file);
                                // The bitmap is written as PNG at quality 100.
                                originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.close();
                            } catch (Exception e) {
                                // a failed write starts no eraser
                                progressDialog.dismiss();
                                return;
                            }
                            // Registers the file path with the media store as a PNG image.
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Images.Media.TITLE, "frames");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                            values.put(MediaStore.Images.Media.DATA, file.toString());
                            // the eraser gets the file's own uri, not the media store one
                            imgUri = Uri.fromFile(file);
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The eraser starts only when this app's task is on top; otherwise nothing
                        // launches and the dialog just closes.
                        if (isOtherAppInForeground(BgLandscapeActivity.this)) {
                        }
                        else {
                            Intent eraserIntent = new Intent(BgLandscapeActivity.this, EchoMirroEraser.class);
                            eraserIntent.putExtra("image_Uri", imgUri.toString());
                            // The result comes back to onActivityResult under eraseRequestCode.
                            startActivityForResult(eraserIntent, eraseRequestCode);
                        }
                        progressDialog.dismiss();
                    }
                },500);
            }
        });

        // Applies the raw progress as the first alpha. Later changes go through alphaSeekListener,
        // which maps progress to 125 plus half of it.
        int initialAlpha = fadeSeekBar.getProgress();
        userImageView.setImageAlpha(initialAlpha);
        fadeSeekBar.setOnSeekBarChangeListener(alphaSeekListener);
        fadeSeekBar.setVisibility(View.VISIBLE);

        // A range of 0 to 360 with the thumb at 90 gives rotations from -90 to 270 degrees,
        // starting at 0.
        rotationSeekBar.setMax(360);
        rotationSeekBar.setProgress(90);
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 135 gives 45 degrees; progress 0 gives -90.
                rotationDegrees= progress - 90;
                System.out.println("mRotationDegrees :--------"+rotationDegrees);
                // Rebuilds the matrix in the same order as onTouch: scale, rotate about the centre
                // of the scaled image, then move that centre onto the focus point.
                float halfWidth = originalWidth * scaleFactor / 2.0f;
                float halfHeight = originalHeight * scaleFactor / 2.0f;
                imageMatrix.reset();
                imageMatrix.postScale(scaleFactor,scaleFactor);
                imageMatrix.postRotate(rotationDegrees, halfWidth, halfHeight);
                imageMatrix.postTranslate(focusX - halfWidth, focusY - halfHeight);
                userImageView.setImageMatrix(imageMatrix);
                // ImageView's int setAlpha overload takes the same 0 to 255 range as imageAlpha,
                // so the latest gesture or fade value is reapplied here.
                userImageView.setAlpha(imageAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flip button lights up for 500 ms and then returns to its unselected colour
                // by itself, independent of resetToolbarColors.
                flipButton.setColorFilter(getResources().getColor(R.color.buttonselectedcolor));
                flipButtonText.setTextColor(getResources().getColor(R.color.buttonselectedcolor));

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        flipButton.setColorFilter(getResources().getColor(R.color.unselected));
                        flipButtonText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                },500);

                // Without a drawable there is nothing to flip; the highlight still fades back.
                if (userImageView.getDrawable() == null) {
                    return;
                }
                if(mirrored==true){
                    mirrored=false;
                    flipButton.setImageResource(R.drawable.flip_2);
                }
                else{
                    mirrored=true;
                    flipButton.setImageResource(R.drawable.flip_1);
                }
                // preScale(-1, 1) mirrors horizontally. createBitmap with this matrix makes a new
                // bitmap of the same size that replaces originalBitmap, so later filters and
                // erases work on the mirrored image.
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                // Reruns the active filter on a fresh copy of the mirrored image, or shows the
                // image directly when no filter is chosen.
                if (activeFilter != null) {
                    prepareFilterInput();
                    userImageView.setImageBitmap(activeFilter.a(filterInputBitmap));
                } else {
                    userImageView.setImageBitmap(originalBitmap);
                }
            }
        });

    }

    /**
     * Receives the tapped filter option. Its id picks the filter, and its parent RelativeLayout
     * takes the highlight from the previous one.
     */
    public void applyEffects(final View view) {
        if(selectedFilterLayout != null){
            selectedFilterLayout.setBackgroundResource(0);
        }

        selectedFilterLayout = (RelativeLayout)view.getParent();
        selectedFilterLayout.setBackgroundResource(R.drawable.selectedbuttongradient);

        // each filter starts from a fresh copy of the current image
        switch (view.getId()){
            case R.id.nofilter:
                // "No filter" shows originalBitmap and clears activeFilter, so flip and erase
                // apply no filter.
                activeFilter = null;
                userImageView.setImageBitmap(originalBitmap);
                break;
            // Every filter case follows the same steps: refresh filterInputBitmap from
            // originalBitmap, create a new activeFilter, add one object to its a list, store the
            // result of activeFilter.a in filteredBitmap and show it. Only the object added
            // differs.
            case R.id.filter1:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.d(2.3f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter2:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .7f, .0f, 1.f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter3:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .2f, .2f, .0f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter4:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.c_2(1.2f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter5:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.a_2(30));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter6:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .0f, .4f, 1.f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter7:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, 0.5f, 0.5f, .5f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter8:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, 0.1f, 1.f, .8f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter9:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, 0.3f, 0.5f, .0f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter10:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .8f, .0f, 0.5f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter11:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, 1f, .5f, 0.f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter12:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .0f, .0f, 1.f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            // Adds the same arguments as filter11.
            case R.id.filter13:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, 1f, .5f, 0.f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter14:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .3f, .0f, 0.8f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter15:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.d(4.3f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter16:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new e(
                        new c.g.a.a.a_2[] {
                                new c.g.a.a.a_2(0, 0),
                                new c.g.a.a.a_2(100, 159),
                                new c.g.a.a.a_2(255, 255),
                        }, null, null, null
                ));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter17:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, 0.8f, .0f, .0f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter18:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.b_2(100, .0f, 0.6f, .0f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            case R.id.filter19:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new e(
                        new c.g.a.a.a_2[] {
                                new c.g.a.a.a_2(0, 0),
                                new c.g.a.a.a_2(100, 200),
                                new c.g.a.a.a_2(255, 255),
                        }, null, null, null
                ));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
            // Adds the same arguments as filter15.
            case R.id.filter20:
                prepareFilterInput();
                activeFilter = new c.g.a.b.a_2();
                ((List) activeFilter.a).add(new c.g.a.b.c.d(4.3f));
                filteredBitmap = activeFilter.a(filterInputBitmap);
                userImageView.setImageBitmap(filteredBitmap);
                break;
        }
    }

    /**
     * Recycles every bitmap field that is set, empties the root layout, deletes the cache
     * directory and requests garbage collection, all before the framework's own teardown.
     */
    @Override
    public void onDestroy() {
        frameIndices.clear();
        if (filterInputBitmap != null) {
            filterInputBitmap.recycle();
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
        }
        if (gridThumbBitmap != null) {
            gridThumbBitmap.recycle();
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
        }
        // removeAllViewsInLayout drops the children without requesting a new layout pass.
        RelativeLayout layout = findViewById(R.id.parent_layout);
        layout.removeAllViewsInLayout();
        try
        {
            // Failures while deleting the cache are ignored, so super.onDestroy still runs.
            deleteRecursively(this.getCacheDir());
        }
        catch (Exception e){}
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Deletes depth first, children before their folder. It returns false at the first child that
     * cannot be deleted and leaves the rest in place. It also returns false for null or for a path
     * that is neither a file nor a folder, such as one that does not exist.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Accepts only the eraser's reply: request code 201 with result code 1, which equals
     * Activity.RESULT_FIRST_USER. The erased image's URI string comes in the erase_image extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == eraseRequestCode && resultCode == 1) {
            // Any exception, such as a missing extra or an unreadable stream, is swallowed before
            // originalBitmap is reassigned, so the previous image stays.
            try {
                String erasedUriString = data.getStringExtra("erase_image");
                Uri erasedUri = Uri.parse(erasedUriString);

                InputStream imageStream = null;
                try {
                    imageStream = this.getContentResolver().openInputStream(erasedUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap erasedBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // The erased image replaces originalBitmap after the same fit-to-screen scaling as
                // in onCreate, so later flips, filters and erases start from it.
                originalBitmap=scaleBitmapToFit(erasedBitmap,screenWidth,screenHeight);

                if (activeFilter != null) {
                    prepareFilterInput();
                    userImageView.setImageBitmap(activeFilter.a(filterInputBitmap));
                } else {
                    userImageView.setImageBitmap(originalBitmap);
                }

            }
            catch (Exception e){

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes an open frames grid. Otherwise it shows the exit confirmation instead of
     * finishing, and the yes button is what ends the activity.
     */
    @Override
    public void onBackPressed() {
        if(framesGridLayout.getVisibility() == View.VISIBLE){
            framesGridLayout.setVisibility(View.INVISIBLE);
            framesButton.setColorFilter(getResources().getColor(R.color.buttonunselectedcolor2));
            framesButtonText.setTextColor(getResources().getColor(R.color.buttonunselectedcolor2));
        }else{
            exitLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every event goes to all four detectors first, so their values are current before the matrix
     * is rebuilt. Example: a 400 by 300 image at scale 2 has half sizes 400 and 150; with focus
     * (500, 300) the scaled, rotated image is shifted by (100, 150). Returning true keeps the rest
     * of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        scaleDetector.onTouchEvent(event);
        rotationDetector.c(event);
        panDetector.c(event);
        alphaDetector.c(event);
        float halfWidth = originalWidth * scaleFactor / 2.0f;
        float halfHeight = originalHeight * scaleFactor / 2.0f;
        imageMatrix.reset();
        imageMatrix.postScale(scaleFactor,scaleFactor);
        imageMatrix.postRotate(rotationDegrees, halfWidth, halfHeight);
        imageMatrix.postTranslate(focusX - halfWidth, focusY - halfHeight);
        view.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Shows originalBitmap, then draws its drawable into a new ARGB_8888 bitmap of the drawable's
     * minimum size. This gives the filter a separate mutable copy, so originalBitmap itself is not
     * passed to a filter. Callers replace the shown image right after.
     */
    public void prepareFilterInput() {
        userImageView.setImageBitmap(originalBitmap);
        Drawable drawable = userImageView.getDrawable();
        filterInputBitmap = Bitmap.createBitmap(drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(filterInputBitmap);
        drawable.draw(canvas);
    }

    /**
     * Highlights save and shows a progress dialog. After 3000 ms it captures rootlayout, writes it
     * as a PNG under Frames on external storage and registers it with the media store. It then
     * opens ShareActivity with the file URI or, when another app is on top, deletes the file in
     * the background.
     */
    public void saveImage(View view){
        saveButton.setColorFilter(getResources().getColor(R.color.buttonselectedcolor));
        saveButtonText.setTextColor(getResources().getColor(R.color.buttonselectedcolor));
        progressDialog = ProgressDialog.show(BgLandscapeActivity.this,"Please Wait","Image is saving");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final View layoutView = findViewById(R.id.rootlayout);
                // The drawing cache copy supplies only the size. The pixels come from drawing the
                // layout again into a fresh ARGB_8888 bitmap of that size.
                layoutView.setDrawingCacheEnabled(true);
                snapshotBitmap = Bitmap.createBitmap(layoutView.getDrawingCache());
                layoutView.setDrawingCacheEnabled(false);
                Bitmap result = Bitmap.createBitmap(snapshotBitmap.getWidth(), snapshotBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                layoutView.draw(canvas);
                snapshotBitmap = result;
                String saveDir=  Environment.getExternalStorageDirectory()+"/Frames";
                if(snapshotBitmap!=null && !snapshotBitmap.isRecycled()){

                    File dir= new File(saveDir);
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }

                    // A random suffix from 0 to 9999 names the file, so a save meets an earlier
                    // file only when the number repeats. In that case the old file is deleted and
                    // recreated before writing.
                    int magicNumber = new Random().nextInt(10000);
                    File imageFile = new java.io.File(dir, String.format("%s_%d.png", "frames", magicNumber));
                    FileOutputStream out = null;
                    if (imageFile.exists()) {
                        if (imageFile.delete()) {
                            try {
                                imageFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        out = new FileOutputStream(imageFile);
                        snapshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (Exception e) {
                        // a failed write adds no media store row and opens no share screen
                        progressDialog.dismiss();
                        resetToolbarColors();
                        return;
                    }

                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.Media.TITLE, "Frames");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    values.put(MediaStore.Images.Media.DATA, imageFile.toString());
                    // shareUri is set only here, after the write succeeds.
                    shareUri = Uri.fromFile(imageFile);
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    System.out.println("imageFile"+imageFile);
                }
                // When the user has switched away during the delay, no share screen opens. The
                // saved file is deleted off the main thread, and its path is then passed to
                // MediaScannerConnection.scanFile.
                if (isOtherAppInForeground(BgLandscapeActivity.this)) {
                    final File imageFile = new File(shareUri.getPath());
                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            String filePath=BgLandscapeActivity.this.shareUri.getPath();
                            // Deletion is attempted once unconditionally and again if the file
                            // still exists.
                            imageFile.delete();
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            MediaScannerConnection.scanFile(BgLandscapeActivity.this.getApplicationContext(),new String[]{filePath}, null, null);
                            return null;
                        }
                    };
                    asyncTask.execute();


                }
                else {
                    // ShareActivity gets the file URI string in the imageToShare-uri extra.
                    // REORDER_TO_FRONT brings an existing instance forward instead of stacking a
                    // new one. Request code 2 has no branch in onActivityResult.
                    Intent shareIntent = new Intent(BgLandscapeActivity.this, ShareActivity.class);
                    shareIntent.putExtra("imageToShare-uri", shareUri.toString());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(shareIntent, 2);
                }
                progressDialog.dismiss();
                resetToolbarColors();
            }
        }, 3000);
    }

    /**
     * Returns five toolbar buttons and their labels to the unselected colour; callers then
     * highlight the one they want.
     */
    public void resetToolbarColors(){
        framesButton.setColorFilter(getResources().getColor(R.color.buttonunselectedcolor2));
        framesButtonText.setTextColor(getResources().getColor(R.color.buttonunselectedcolor2));
        filtersButton.setColorFilter(getResources().getColor(R.color.buttonunselectedcolor2));
        filtersButtonText.setTextColor(getResources().getColor(R.color.buttonunselectedcolor2));
        saveButton.setColorFilter(getResources().getColor(R.color.buttonunselectedcolor2));
        saveButtonText.setTextColor(getResources().getColor(R.color.buttonunselectedcolor2));
        eraserButton.setColorFilter(getResources().getColor(R.color.buttonunselectedcolor2));
        eraserText.setTextColor(getResources().getColor(R.color.buttonunselectedcolor2));
        adjustButton.setColorFilter(getResources().getColor(R.color.buttonunselectedcolor2));
        adjustText.setTextColor(getResources().getColor(R.color.buttonunselectedcolor2));
    }

    /**
     * Builds one thumbnail cell per entry in frameIndices, each sized to a third of the screen
     * width and a third of its height.
     */
    public class FramesAdapter extends BaseAdapter{
        public Context context;
        public LayoutInflater inflater = null;

        public FramesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return frameIndices.size();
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
            // A recycled cell is reused as it is; only its image and size are set again.
            if (convertView == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.framegridobjectlandscape, null);
            }
            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.gridimage);
            // Decodes the thumbnail on every call and stores it in the shared field, so onDestroy
            // recycles only the last decoded bitmap.
            gridThumbBitmap = BitmapFactory.decodeResource(getResources(),frameThumbIds[position]);
            thumbnail.getLayoutParams().width = screenWidth / 3;
            thumbnail.getLayoutParams().height = (screenHeight ) / 3;
            thumbnail.setImageBitmap(gridThumbBitmap);
            return convertView;
        }
    }

    /**
     * Reads the top activity of the first task that getRunningTasks(1) returns and reports true
     * only when that activity belongs to a different package. An empty list or any exception gives
     * false, which lets erase and share go ahead.
     */
    public boolean isOtherAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName componentName = tasks.get(0).topActivity;
                if (!componentName.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Subtracts the detector's g() value from rotationDegrees on each update; onTouch then applies
     * it.
     */
    public class RotateListener extends c_2.b_2 {
        @Override
        public boolean a(c_2 detector) {
            rotationDegrees -= detector.g();
            return true;
        }
    }

    /**
     * Multiplies in the scale change of each event and clamps the result. At 8, a pinch factor of
     * 1.5 would give 12, which is cut to 10; the lower limit of 0.2 works the same way when
     * shrinking.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.2f,Math.min(scaleFactor, 10.0f));
            return true;
        }
    }

    /**
     * Adds the detector's k point to the focus and clamps it to the rectangle from (0, 0) to the
     * width and height of backgroundBitmap. A focus x of -15 becomes 0, and one past the width
     * becomes the width.
     */
    public class MoveListener extends c.c.a.n0.b_2.b_3 {
        @Override
        public boolean a(c.c.a.n0.b_2 detector) {
            PointF focusDelta = detector.k;
            focusX += focusDelta.x;
            focusY += focusDelta.y;
            if(focusX <= 0){
                focusX = 0;
            }
            if(focusY <= 0){
                focusY = 0;
            }
            if(focusX>=backgroundBitmap.getWidth()){
                focusX = backgroundBitmap.getWidth();
            }
            if(focusY >= backgroundBitmap.getHeight()){
                focusY = backgroundBitmap.getHeight();
            }
            return true;
        }
    }

    /**
     * Adds the detector's g() value to imageAlpha and clamps the sum to 0 to 255. Nothing here
     * applies the value to the view; it reaches the view on the next rotation seek bar change.
     */
    public class AlphaListener extends d.b_2 {
        @Override
        public boolean a(d detector) {
            imageAlpha += detector.g();
            if (imageAlpha > 255) {
                imageAlpha = 255;
            } else if (imageAlpha < 0) {
                imageAlpha = 0;
            }
            // the gesture always ends fully opaque
            imageAlpha=255;
            return true;
        }
    }
    /**
     * Maps progress to imageAlpha as 125 plus half the progress, using integer division. Progress
     * 50 and progress 51 both give 150, and this mapping never goes below 125.
     */
    public SeekBar.OnSeekBarChangeListener alphaSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            imageAlpha = 125 + (fadeSeekBar.getProgress() / 2);
            userImageView.setImageAlpha(imageAlpha);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Scales the bitmap by the smaller of the two ratios, so it fits inside newWidth by newHeight
     * with its aspect ratio kept. Example: 2000 by 1000 into 1080 by 1920 gives ratios 0.54 and
     * 1.92; 0.54 is used for both, producing 1080 by 540.
     */
    public Bitmap scaleBitmapToFit(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth)/width;
        float scaleHeight = ((float) newHeight)/height;

        if (scaleHeight != 1 || scaleWidth != 1) {
            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            }
            else {
                scaleWidth = scaleHeight;
            }
        }
        // Sizes are truncated to whole pixels, and the last argument turns on bilinear filtering
        // while scaling.
        return Bitmap.createScaledBitmap(bitmap, (int)(width*scaleWidth), (int)(height*scaleHeight), true);
    }
}
