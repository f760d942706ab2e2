/*
 * Opens the eraser from EchoEffectLandscape's eraser button on an opaque red 100x100 cut-out and
 * draws a three-point stroke across it. The eraser's result is then handed back to the echo screen
 * with receiveResult. openEraser must run first, because it sets the echo and eraserIntent fields
 * that the hand-off needs.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EchoMirroEraserTest {
    /**
     * Set by openEraser; receiveResult needs both the echo activity and the intent that started
     * the eraser.
     */
    EchoEffectLandscape echo;
    Intent eraserIntent;

    /** Opens the echo screen on an opaque 100x100 cut-out and the eraser from its button. */
    EchoMirroEraser openEraser() throws Exception {
        Bitmap cut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        // Marked as having no alpha channel, so the eraser starts from an image without one.
        cut.setHasAlpha(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchoEffectLandscape.class)
                .putExtra("image_Uri", TestImages.save(cut, "cut")).putExtra("SingleEcho", true);
        echo = Robolectric.buildActivity(EchoEffectLandscape.class, intent).setup().get();
        echo.findViewById(R.id.eraser).performClick();
        // The eraser is started after a delay; 500 ms of looper time lets its intent appear.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        eraserIntent = shadowOf(echo).getNextStartedActivity();
        return Robolectric.buildActivity(EchoMirroEraser.class, eraserIntent).setup().get();
    }

    /** A stroke across the middle of the shown image, from 20% to 80% of the view's width. */
    static void stroke(EchoMirroEraser eraser) {
        View surface = eraser.findViewById(R.id.eraser_image);
        float w = surface.getWidth(), y = surface.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 puts x at 0.2, 0.5 and 0.8 of the width, all on the middle row.
            surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], w * (0.2f + 0.3f * i), y, 0));
        }
    }

    static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void strokeIsErasedInTheEchoImage() throws Exception {
        EchoMirroEraser eraser = openEraser();
        stroke(eraser);
        eraser.findViewById(R.id.done).performClick();

        // Passes the eraser's result code and intent back as if it had finished.
        shadowOf(echo).receiveResult(eraserIntent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        Bitmap image = echo.currentBitmap;
        assertEquals(100, image.getWidth());
        // x = 25, 50 and 75 on row 50 lie on the stroke and are fully cleared.
        for (int x = 25; x <= 75; x += 25) {
            assertEquals(0, alpha(image, x, 50));
        }
        // Eight pixels above the line the alpha is partial, so the stroke edge is soft; 20 pixels
        // above, or at x = 5, the image is untouched.
        int edge = alpha(image, 50, 42);
        assertTrue(edge > 0 && edge < 255);
        assertEquals(255, alpha(image, 50, 30));
        assertEquals(255, alpha(image, 5, 50));
    }

    @Test
    public void resetRestoresAndBackReturnsNothing() throws Exception {
        EchoMirroEraser eraser = openEraser();
        Bitmap before = echo.currentBitmap;
        stroke(eraser);
        eraser.findViewById(R.id.reset).performClick();
        // Reset brings back full alpha at the stroke's centre.
        assertEquals(255, alpha(eraser.erasedBitmap, 50, 50));

        stroke(eraser);
        eraser.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        shadowOf(echo).receiveResult(eraserIntent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        // After back, the echo screen keeps the same bitmap object, still not erased.
        assertSame(before, echo.currentBitmap);
        assertEquals(255, alpha(before, 50, 50));
    }
}
