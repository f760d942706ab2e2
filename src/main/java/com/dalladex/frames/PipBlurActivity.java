/*
 * Loads the picked image, scales it to fit the screen, and makes one blurred copy kept in the
 * static blurBitmap. That copy feeds both modes: PipFrameView draws it with the chosen pip frame,
 * and BlurDrawingView uses it as its brush shader over the sharp photo. Thumbnails, toggles and
 * seek bars change the shared settings or the views' fields. save renders the content view into a
 * PNG and passes its file URI to the share screen.
 */
package com.dalladex.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import app.frames.ui.PipFrameSettings;
import app.frames.ui.PipFrameView;
import b.b.c.h;

/**
 * The PIP blur screen: the photo seen through a pip frame over a blurred copy of itself
 * (PipFrameView), or painted with a blur brush (BlurDrawingView).
 */
public class PipBlurActivity extends h implements SeekBar.OnSeekBarChangeListener {
    /**
     * It is static, so it outlives this screen and each new photo replaces it; the thumbnails'
     * listeners hand it to pipView again.
     */
    public static Bitmap blurBitmap;
    public PipFrameView pipView;
    public BlurDrawingView blurView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_blur);
        Bitmap photo = null;
        try {
            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(
                    Uri.parse(getIntent().getStringExtra("image_Uri"))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fitted to the screen, keeping its proportions.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 2160x2880 photo on a 1080x1920 screen gives min(0.5, 0.667) = 0.5, so the
        // result is 1080x1440.
        float scale = Math.min((float) metrics.widthPixels / photo.getWidth(),
                (float) metrics.heightPixels / photo.getHeight());
        photo = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale),
                Math.round(photo.getHeight() * scale), true);
        blurBitmap = blur(photo);
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);

        // These are set before PipFrameView is built and before any thumbnail is tapped: the pip
        // set and its first frame.
        PipFrameSettings.orientation = 1;
        PipFrameSettings.overlayPosition = 1;
        pipView = new PipFrameView(this);
        pipView.setBitmap(blurBitmap);
        ((ViewGroup) findViewById(R.id.piplayout)).addView(pipView);

        blurView = (BlurDrawingView) findViewById(R.id.blurview);
        // The size arguments come height first, then width.
        blurView.setBitmap(photo, photo.getHeight(), photo.getWidth());
        blurView.initBrushShader(blurBitmap);
        ((SeekBar) findViewById(R.id.brushsize)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.offsetsize)).setOnSeekBarChangeListener(this);

        // The strip of pip frames: thumbnail i picks frame i.
        LinearLayout strip = (LinearLayout) findViewById(R.id.pipframes);
        int size = (int) (56 * metrics.density);
        // position is a final copy of i, so each listener keeps its own frame number while i
        // changes.
        for (int i = 1; i <= 20; i++) {
            final int position = i;
            ImageView thumb = new ImageView(this);
            thumb.setImageResource(getResources().getIdentifier("pip_" + i, "drawable", getPackageName()));
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frame is chosen through the static settings, then the view gets the
                    // blurred bitmap again and is redrawn.
                    PipFrameSettings.overlayPosition = position;
                    pipView.setBitmap(blurBitmap);
                    pipView.invalidate();
                }
            });
            strip.addView(thumb, size, size);
        }
    }

    /**
     * A blurred copy of the bitmap: shrunk to an eighth, each pixel averaged with its 5x5
     * neighbours, and scaled back up.
     */
    public static Bitmap blur(Bitmap bitmap) {
        // Example: a 1080x1440 photo is averaged at 135x180; Math.max keeps at least 1x1 for sides
        // under 8 pixels.
        int w = Math.max(1, bitmap.getWidth() / 8), h = Math.max(1, bitmap.getHeight() / 8);
        int[] in = new int[w * h], out = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        // Neighbours past an edge are clamped to it, so at x = 0 column 0 counts
                        // three times (dx = -2, -1, 0) and the divisor stays 25.
                        int c = in[Math.max(0, Math.min(h - 1, y + dy)) * w + Math.max(0, Math.min(w - 1, x + dx))];
                        // >>> keeps alpha in 0..255; >> with & 255 does the same for the colour
                        // bytes.
                        a += c >>> 24;
                        r += (c >> 16) & 255;
                        g += (c >> 8) & 255;
                        b += c & 255;
                    }
                }
                // Integer division rounds each average down, and the channels are packed back in
                // ARGB order.
                out[y * w + x] = (a / 25) << 24 | (r / 25) << 16 | (g / 25) << 8 | b / 25;
            }
        }
        // Scaling the small result back up with filtering smooths the block edges into a wider
        // blur.
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888),
                bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** Switches between PIP and the blur brush. */
    public void switchMode(View v) {
        // The brush view's own visibility holds the mode, so each call flips all four views
        // together.
        boolean brush = blurView.getVisibility() != View.VISIBLE;
        blurView.setVisibility(brush ? View.VISIBLE : View.GONE);
        findViewById(R.id.brushbar).setVisibility(brush ? View.VISIBLE : View.GONE);
        findViewById(R.id.piplayout).setVisibility(brush ? View.GONE : View.VISIBLE);
        findViewById(R.id.pipstrip).setVisibility(brush ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the frame overlay through PipFrameView's receiver. */
    public void toggleOverlay(View v) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("custom-message").putExtra("pos", !pipView.showOverlay));
    }

    /** Checked means draw, unchecked means move and zoom. */
    public void toggleMove(View v) {
        blurView.moveMode = !((ToggleButton) v).isChecked();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than brushsize is taken as the offset bar; only those two bars get this
        // listener.
        if (seekBar.getId() == R.id.brushsize) {
            blurView.setBrushSize(progress);
        } else {
            blurView.setOffsetDistanceSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Writes the screen as Frames/frames_N.png on external storage and opens the share screen. */
    public void save(View v) {
        View content = findViewById(R.id.content);
        Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        // The brush view, drawn only in blur brush mode, draws the painted bitmap alone (drawMode
        // 1), without its circles.
        blurView.drawMode = 1;
        content.draw(new Canvas(shot));
        // drawMode is reset right after drawing, so the on-screen brush view returns to its normal
        // drawing.
        blurView.drawMode = 0;
        File dir = new File(Environment.getExternalStorageDirectory() + "/Frames");
        dir.mkdirs();
        // A random number from 0 to 9999 names the file, for example frames_42.png.
        File file = new File(dir, String.format("%s_%d.png", "frames", new Random().nextInt(10000)));
        try {
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write stays on this screen and does not open the share screen.
            return;
        }
        startActivity(new Intent(this, ShareActivity.class).putExtra("imageToShare-uri", Uri.fromFile(file).toString()));
    }
}
