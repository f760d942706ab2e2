package com.dalladex.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import b.b.c.h;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The eraser screen. A finger stroke clears the image under a round, soft-edged brush. Done
 * returns the erased image as result code 1 with the extra "erase_image"; Back returns nothing.
 */
public class EchoMirroEraser extends h implements View.OnTouchListener {
    public ImageView eraserImage;
    public Bitmap originalBitmap, erasedBitmap;
    public Canvas eraseCanvas;
    public Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Matrix viewToBitmap = new Matrix();
    public float brushSize = 40, lastX, lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image_Uri")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A failed open leaves inputStream null; decodeStream then gives null and the screen
        // finishes below.
        originalBitmap = BitmapFactory.decodeStream(inputStream);
        if (originalBitmap == null) {
            finish();
            return;
        }
        // CLEAR makes the pixels under the stroke transparent instead of painting a colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps and joins keep the short segments between touch points joined as one smooth
        // stroke.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        eraserImage = (ImageView) findViewById(R.id.eraser_image);
        eraserImage.setOnTouchListener(this);
        resetImage();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImage();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = new File(Environment.getExternalStorageDirectory() + "/Frames/Temp");
                dir.mkdirs();
                // Each Done overwrites this same file.
                File file = new File(dir, "erased.png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    erasedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // If compress or close throws, no result is set and finish still runs, so the
                    // caller gets no image.
                    out.close();
                    // Result code 1 equals RESULT_FIRST_USER, so callers must compare against 1,
                    // not RESULT_OK (-1).
                    setResult(1, new Intent().putExtra("erase_image", Uri.fromFile(file).toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    /**
     * Shows a fresh mutable copy of the image as it came in. The copy is marked as having alpha,
     * as an opaque PNG decodes into a bitmap that would not keep cleared pixels.
     */
    public void resetImage() {
        // The copy is mutable so the canvas can draw into it; originalBitmap is left untouched for
        // Reset.
        erasedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        erasedBitmap.setHasAlpha(true);
        eraseCanvas = new Canvas(erasedBitmap);
        eraserImage.setImageBitmap(erasedBitmap);
    }

    /**
     * Touch points are mapped through the inverse of the view's image matrix into bitmap pixels.
     * The brush is brushSize dp wide on screen whatever the image's scale.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // The matrix is inverted on every event, so a change in how the image is scaled is picked
        // up.
        eraserImage.getImageMatrix().invert(viewToBitmap);
        viewToBitmap.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // mapRadius turns screen pixels into bitmap pixels: 40 dp at density 3 is 120 px, and
            // with the image shown at half size the stroke is 240 bitmap px.
            float width = viewToBitmap.mapRadius(brushSize * getResources().getDisplayMetrics().density);
            erasePaint.setStrokeWidth(width);
            // The blur is a quarter of the width, so a 240 px stroke gets a 60 px soft edge.
            erasePaint.setMaskFilter(new BlurMaskFilter(width / 4, BlurMaskFilter.Blur.NORMAL));
            lastX = point[0];
            lastY = point[1];
        }
        // Every event draws from the last point to this one; on DOWN the two points are equal.
        eraseCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
        lastX = point[0];
        lastY = point[1];
        eraserImage.invalidate();
        return true;
    }
}
