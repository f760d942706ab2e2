/*
 * Lets the user trace a crop outline over a picture, then sends the result on to the next editing
 * screen. onCreate reads the source image URI and a category from the launching intent. It decodes
 * the image, scales it to fit the screen less fixed margins, and places a CropView over it inside
 * cropLayout. The done button checks how many points CropView has collected and, if there are
 * enough, posts a CropRunnable; the use-image button then reads imageUri and starts the echo or
 * background-remover screen chosen by category. resetCrop rebuilds the CropView from the same
 * scaled bitmap, and onResume and onPause start and stop a timer that keeps reapplying portrait
 * orientation.
 */
package com.dalladex.frames;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.h;

import app.frames.ui.CropRunnable;
import app.frames.ui.CropView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HandCropActivity extends h {
    public RelativeLayout cropLayout;
    public CropView cropView;
    /**
     * Source image after scaling in onCreate; the first CropView and every one built by resetCrop
     * are made from this same bitmap, and onDestroy recycles it.
     */
    public Bitmap bitmap;
    /**
     * Recycled and cleared in onDestroy when non-null, like outputBitmap.
     */
    public Bitmap bitmapBackup;
    public ImageButton resetButton, doneButton;
    public ImageView ourImage, magnifierImage;
    public Handler handler = new Handler();
    public ProgressDialog progressDialog;
    public RelativeLayout closeViewLayout;
    public RelativeLayout rootPortraitLayout;
    public ImageView outputImage;
    public ProgressBar progressBar;
    public TextView progressText, doneText, resetText;
    public ImageButton closeButton;
    /**
     * sourceUri comes from the image_Uri extra; imageUri is what the use-image handler passes to
     * the next screen, so it must be set before that button is pressed.
     */
    public Uri imageUri,sourceUri;
    public Animation shakeAnimation;
    public Button useImageButton, cropAgainButton, noButton, yesButton;
    public RelativeLayout adLayout, exitLayout;
    /**
     * Read from the cat1 extra; it selects which screen the use-image button opens, and only
     * bgremover also reads orientation and frame position.
     */
    public String category;
    public int selectedFramePosition;
    public boolean portrait;
    public RelativeLayout magnifierLayout;
    public ImageButton drawOnImageButton;
    public Bitmap outputBitmap;
    public int screenWidth, screenHeight;
    public String manufacturer;
    /**
     * Created anew in each onResume and cancelled in the following onPause, so each resumed period
     * has its own timer.
     */
    public Timer timer;

    /**
     * Interval in milliseconds between repeats of the shake animation.
     */
    public int animationDelay = 2200;
    public Handler animationHandler = new Handler();
    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                View useImageLayout = findViewById(R.id.use_image_layout);
                useImageLayout.startAnimation(shakeAnimation);
            } finally {
                // Rescheduling in finally keeps the loop going even if the lookup or animation
                // start throws, so once posted it repeats every animationDelay ms until removed
                // from animationHandler.
                animationHandler.postDelayed(animationRunnable, animationDelay);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hand_crop_activity);
        manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cropLayout = (RelativeLayout) findViewById(R.id.crop_it);
        resetButton = (ImageButton) findViewById(R.id.reset);
        doneButton = (ImageButton) findViewById(R.id.done);
        closeViewLayout = (RelativeLayout) findViewById(R.id.closeView);
        closeButton = (ImageButton) findViewById(R.id.CloseView);
        ourImage = (ImageView) findViewById(R.id.our_image);
        resetText = (TextView) findViewById(R.id.reset_text);
        doneText = (TextView) findViewById(R.id.done_text);
        adLayout = (RelativeLayout) findViewById(R.id.crop_activity_ad_layout);
        // The result layout starts hidden; back handling and the crop-again button read and reset
        // its visibility.
        adLayout.setVisibility(View.INVISIBLE);
        useImageButton = (Button) findViewById(R.id.use_image);
        cropAgainButton = (Button) findViewById(R.id.crop_again);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (ProgressBar) findViewById(R.id.progressesbar);
        outputImage = (ImageView) findViewById(R.id.show_out_put_image);
        // The output preview starts collapsed to zero height, and the done handler collapses it
        // again before each new crop run.
        outputImage.getLayoutParams().height = 0;
        rootPortraitLayout = (RelativeLayout) findViewById(R.id.rootRelative_portrait);
        rootPortraitLayout.setVisibility(View.INVISIBLE);
        magnifierImage = (ImageView) findViewById(R.id.imageview_magnifire);
        magnifierLayout = (RelativeLayout) findViewById(R.id.magnifire_layout);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        System.out.println("************" + density);
        // Leaves 40 dp of horizontal and 100 dp of vertical margin; at 1080x1920 pixels and
        // density 3 this gives 960 by 1620 pixels for the image.
        int availableWidth = screenWidth - ((int) (40 * density));
        int availableHeight = screenHeight - ((int) (100 * density));
        String imageUriString = getIntent().getStringExtra("image_Uri");
        boolean singleEcho = getIntent().getBooleanExtra("SingleEcho", true);
        // The cat1 extra is dereferenced at once, so the launching intent must include it;
        // orientation and selectedFramePosition are read only for bgremover.
        category = getIntent().getExtras().getString("cat1");
        if (category.equals("bgremover")) {
            portrait = getIntent().getExtras().getBoolean("orientation");
            selectedFramePosition = getIntent().getExtras().getInt("selectedFramePosition");
        }
        System.out.println("#### SingleEcho " + singleEcho);
        sourceUri = Uri.parse(imageUriString);
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(sourceUri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A stream that cannot be opened or decoded leaves bitmap null, and the screen closes
        // instead of building a crop view.
        if (bitmap == null) {
            finish();
            return;
        }
        Bitmap resized=bitmap;
        try{
            float width = resized.getWidth();
            float height = resized.getHeight();

            final float maxWidth = availableWidth;
            final float maxHeight = availableHeight;

            // Scales by the smaller of the two ratios so the image fits both limits; both larger
            // and smaller images are scaled. With a 960 by 1620 area, a 2000x1500 image gives
            // ratios 0.48 and 1.08, so 0.48 is used and it becomes 960x720; a 400x300 image uses
            // 2.4 and also becomes 960x720.
            if (height != maxHeight || width != maxWidth) {
                // fit inside the available area, keeping the aspect ratio
                float ratio = maxWidth / width;
                float heightRatio = maxHeight / height;
                if (!(ratio < heightRatio)) {
                    ratio = heightRatio;
                }
                height = height * ratio;
                width = width * ratio;
            }
            // If scaling throws, the empty catch leaves resized pointing to the unscaled decoded
            // bitmap.
            resized = Bitmap.createScaledBitmap(resized, (int) width, (int) height, true);
        }
        catch(Exception e){
        }
        bitmap=resized;
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation_ad);
        // The crop container is sized to the scaled bitmap so the CropView covers exactly the
        // image area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        layoutParams.height = bitmap.getHeight();
        layoutParams.width = bitmap.getWidth();
        cropLayout.setLayoutParams(layoutParams);
        cropView = new CropView(this, bitmap, magnifierImage, magnifierLayout);
        cropLayout.addView(cropView);
        resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Press feedback: the button and label take the background colour, then
                        // return to the unselected colour 300 ms later.
                        resetButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                        resetText.setTextColor(getResources().getColor(R.color.colourBackground));
                        resetCrop();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetButton.setColorFilter(getResources().getColor(R.color.unselected));
                                resetText.setTextColor(getResources().getColor(R.color.unselected));
                            }
                        }, 300);
                    }
                }
        );
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeViewLayout.setVisibility(View.INVISIBLE);

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doneButton.setColorFilter(getResources().getColor(R.color.colourBackground));
                doneText.setTextColor(getResources().getColor(R.color.colourBackground));
                rootPortraitLayout.setVisibility(View.VISIBLE);
                // The point count is read from a static list on CropView rather than from the
                // cropView field.
                int size = CropView.points.size();

                // Zero points only shows a prompt; 1 to 10 points are treated as too rough and the
                // crop is rebuilt; 11 or more start processing.
                if (size == 0) {
                    Toast.makeText(HandCropActivity.this, "Please crop it", Toast.LENGTH_SHORT).show();
                } else if (size <= 10) {
                    Toast.makeText(HandCropActivity.this, "Please crop it properly", Toast.LENGTH_SHORT).show();
                    resetCrop();

                } else {
                    View useImageLayout = findViewById(R.id.use_image_layout);
                    useImageLayout.clearAnimation();
                    // The dialog and progress views are shown first, and CropRunnable is posted
                    // 500 ms later on the same handler rather than run at once.
                    progressDialog = ProgressDialog.show(HandCropActivity.this, "Please Wait", "Image is processing");

                    useImageButton.setClickable(false);
                    outputImage.setImageURI(null);
                    outputImage.getLayoutParams().height = 0;
                    progressText.setText("Image is processing...");
                    progressBar.setVisibility(View.VISIBLE);
                    handler.postDelayed(new CropRunnable(HandCropActivity.this), 500);
                }

                // Runs for every branch above, restoring the button colours 300 ms after the tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doneButton.setColorFilter(getResources().getColor(R.color.unselected));
                        doneText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);

            }
        });

        drawOnImageButton = (ImageButton) findViewById(R.id.draw_on_image);
        drawOnImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HandCropActivity.this, "Draw on Image ", Toast.LENGTH_SHORT).show();
            }
        });

        useImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(HandCropActivity.this, "Please Wait", "Image is processing");
                // After 900 ms the next screen is started only when this app's task is still on
                // top; the dialog is dismissed either way.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isOtherAppOnTop(getApplicationContext())) {
                            // Categories other than echo and bgremover start no activity but still
                            // hide the result layout and stop the shake.
                            switch (category) {
                                case "echo":
                                    Intent intent = new Intent(HandCropActivity.this, EchoEffectLandscape.class);
                                    intent.putExtra("image_Uri", imageUri.toString());
                                    // singleEcho is the SingleEcho extra from the launching
                                    // intent, which defaults to true.
                                    intent.putExtra("SingleEcho", singleEcho);
                                    HandCropActivity.this.startActivity(intent);
                                    break;

                                case "bgremover":
                                    if (portrait) {
                                        Intent frameIntent = new Intent(HandCropActivity.this, BgPortraitActivity.class);
                                        frameIntent.putExtra("image_Uri", imageUri.toString());
                                        frameIntent.putExtra("selectedFramePosition", selectedFramePosition);
                                        HandCropActivity.this.startActivity(frameIntent);
                                    } else {
                                        Intent frameIntent = new Intent(HandCropActivity.this, BgLandscapeActivity.class);
                                        frameIntent.putExtra("image_Uri", imageUri.toString());
                                        frameIntent.putExtra("selectedFramePosition", selectedFramePosition);
                                        HandCropActivity.this.startActivity(frameIntent);
                                    }
                                    break;

                            }

                            adLayout.setVisibility(View.INVISIBLE);

                            shakeAnimation.reset();
                            shakeAnimation.cancel();
                        }

                        progressDialog.dismiss();
                    }
                }, 900);
            }

        });
        // Hides the result layout, discards the drawn outline and stops the shake animation so the
        // user can trace again.
        cropAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.INVISIBLE);
                resetCrop();
                shakeAnimation.reset();
                shakeAnimation.cancel();
            }
        });


        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        // The exit prompt starts hidden and is shown only by back presses.
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);

            }
        });
        // Only yes closes the screen; no just hides the exit prompt.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each bitmap is recycled only if non-null, which also covers onCreate returning early
        // before a bitmap exists.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (outputBitmap != null) {
            outputBitmap.recycle();
            outputBitmap = null;
        }
        if (bitmapBackup != null) {
            bitmapBackup.recycle();
            bitmapBackup = null;
        }
        try {
            // Removes the whole cache directory, including the directory itself; any exception is
            // ignored so teardown continues.
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
       }
        // Finalization and garbage collection are requested after the bitmaps are recycled and
        // before the superclass teardown.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Depth-first delete: children go first so each directory is empty when deleted. Returns false
     * for null or a path that is neither file nor directory, and stops at the first child that
     * fails, leaving later siblings and the parent in place.
     */
    public static boolean deleteRecursively(File f) {
        if (f != null && f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(f, children[i]));
                if (!success) {
                    return false;
                }
            }
            return f.delete();
        }
        if (f != null && f.isFile())
            return f.delete();
        return false;
    }

    @Override
    public void onBackPressed() {
        // If the result layout is hidden, back shows the exit prompt and stops the shake; if it is
        // visible, back also hides it and rebuilds the crop before showing the prompt.
        if (adLayout.getVisibility() == View.INVISIBLE) {
            exitLayout.setVisibility(View.VISIBLE);
            shakeAnimation.reset();
            shakeAnimation.cancel();
        } else {
            adLayout.setVisibility(View.INVISIBLE);
            exitLayout.setVisibility(View.VISIBLE);
            resetCrop();

        }
    }

    @Override
    public void onResume() {
        timer = new Timer();
        // Started with no initial delay; the task runs on the Timer's own thread, not the main
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Reapplied every 300 ms while the screen is resumed; onPause cancels the timer.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }, 0, 300);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cancels the timer made by the matching onResume, which the lifecycle always runs before
        // onPause.
        timer.cancel();
        super.onPause();
    }

    public void resetCrop() {
        // Removing all children discards the old CropView and its outline before a new one is
        // built from the same scaled bitmap.
        cropLayout.removeAllViews();
        ourImage.setImageBitmap(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        layoutParams.height = bitmap.getHeight();
        layoutParams.width = bitmap.getWidth();
        cropLayout.setLayoutParams(layoutParams);
        cropView = new CropView(this, bitmap, magnifierImage, magnifierLayout);
        cropLayout.addView(cropView);
    }

    public boolean isOtherAppOnTop(Context context) {
        boolean isOtherAppOnTop = false;
        try {
            // getRunningTasks(1) returns at most the top task; it counts as another app only when
            // that task's top activity belongs to a different package. An empty list or any
            // exception gives false, so navigation proceeds.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isOtherAppOnTop = true;
            }
        } catch (Exception e) {
        }
        return isOtherAppOnTop;
    }
}
