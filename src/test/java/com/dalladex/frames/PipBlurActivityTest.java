/*
 * Robolectric tests for PipBlurActivity, which shows the photo through the window of a
 * picture-in-picture frame over a blurred copy and offers a blur brush. open paints a 4 px red and
 * blue checkerboard into the photo field, saves it, starts the screen and advances the looper by
 * 100 ms; drawn renders a laid-out view into a bitmap, event builds multi-pointer MotionEvents
 * from x, y pairs, and stroke drags a finger 100 px to the right. Tests check what the frame view
 * draws and saves, the overlay toggle and its receiver, a save that cannot be written, painting
 * only in draw mode, and the clamps on frame move, brush alpha, zoom and pan.
 * PipFrameSettings.overlayPosition and PipBlurActivity.blurBitmap are static and read through
 * their classes.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.frames.ui.PipFrameSettings;
import app.frames.ui.PipFrameView;

@RunWith(RobolectricTestRunner.class)
public class PipBlurActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test paints its own 320x400 bitmap.
     */
    Bitmap photo = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);

    /** A striped photo, opened as MainActivity opens the screen. */
    PipBlurActivity open() throws Exception {
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 400; y++) {
                // (x / 4 + y / 4) % 2 alternates 4x4 squares: (0, 0) is red, (4, 0) blue, (4, 4)
                // red again.
                photo.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipBlurActivity.class)
                .putExtra("image_Uri", TestImages.save(photo, "photo"));
        PipBlurActivity activity = Robolectric.buildActivity(PipBlurActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    static Bitmap drawn(View view) {
        // The view must already be laid out, since Bitmap.createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static MotionEvent event(int action, float... xy) {
        // xy holds one x, y pair per pointer, and pointer ids run 0 to n - 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer count n, metaState 0, buttonState 0, precision 1 on both axes, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pipFrameShowsThePhotoThroughItsWindow() throws Exception {
        PipBlurActivity activity = open();
        PipFrameView pip = activity.pipView;
        ((ViewGroup) activity.findViewById(R.id.pipframes)).getChildAt(2).performClick();
        assertEquals(3, PipFrameSettings.overlayPosition);
        // The frame drawable's colour at (10, 10) is what its border should show.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pip_3).getPixel(10, 10);

        // At scale 0.6 about the photo's centre, frame point f lands at 0.6 f + 0.2 size.
        int windowX = 60 + 64, windowY = 60 + 80, borderX = 9 + 64;
        Bitmap view = drawn(pip);
        // The window is transparent, the border has the frame's colour and the corner shows the
        // blurred copy.
        assertEquals(0, Color.alpha(view.getPixel(windowX, windowY)));
        assertEquals(frameColour, view.getPixel(borderX, windowY));
        assertEquals(PipBlurActivity.blurBitmap.getPixel(5, 5), view.getPixel(5, 5));

        activity.findViewById(R.id.savebutton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = TestImages.shared(share);
        // In the saved image the window shows the original photo pixel.
        assertEquals(photo.getPixel(windowX, windowY), saved.getPixel(windowX, windowY));

        // Turning the overlay off clears showOverlay once the looper runs, and the border pixel
        // then shows the blurred copy.
        activity.findViewById(R.id.overlaybutton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(pip.showOverlay);
        assertEquals(PipBlurActivity.blurBitmap.getPixel(borderX, windowY), drawn(pip).getPixel(borderX, windowY));
    }

    @Test
    public void overlayReceiverIsHeldOnlyWhileThePipViewIsAttached() throws Exception {
        PipBlurActivity activity = open();
        PipFrameView pip = activity.pipView;
        ViewGroup layout = (ViewGroup) pip.getParent();
        // While detached, the overlay button does not reach the view; once it is re-added the same
        // click clears showOverlay.
        layout.removeView(pip);
        activity.findViewById(R.id.overlaybutton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pip.showOverlay);
        layout.addView(pip);
        activity.findViewById(R.id.overlaybutton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(pip.showOverlay);
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensNoShareScreen() throws Exception {
        PipBlurActivity activity = open();
        // a plain file where the Frames folder goes
        new File(Environment.getExternalStorageDirectory(), "Frames").createNewFile();
        activity.findViewById(R.id.savebutton).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blurBrushPaintsOnlyInDrawMode() throws Exception {
        PipBlurActivity activity = open();
        // The mode button shows the brush view; 100 ms of looper time lets that take effect.
        activity.findViewById(R.id.modebutton).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        BlurDrawingView brush = activity.blurView;
        assertEquals(View.VISIBLE, brush.getVisibility());
        drawn(brush); // Robolectric draws no frames; one draw gives the view its clip bounds
        // A copy of the brush bitmap from before painting, kept for comparison.
        Bitmap before = brush.bitmap.copy(Bitmap.Config.ARGB_8888, false);

        // The brush paints 100 px above the finger.
        activity.findViewById(R.id.movetoggle).performClick();
        stroke(brush, 250);
        assertNotEquals(before.getPixel(150, 150), brush.bitmap.getPixel(150, 150));
        // Save holds the painted bitmap, not the circles shown at (200, 250) and 100 px above
        activity.findViewById(R.id.savebutton).performClick();
        Bitmap saved = TestImages.shared(shadowOf(activity).getNextStartedActivity());
        // The saved pixels match the painted bitmap over the whole painted area and the area below
        // it.
        for (int x = 150; x < 250; x++)
            for (int y = 100; y < 300; y++)
                assertEquals(brush.bitmap.getPixel(x, y), saved.getPixel(x, y));

        activity.findViewById(R.id.movetoggle).performClick();
        assertTrue(brush.moveMode);
        // In move mode a stroke at y 350 would paint at y 250, yet that pixel stays as before.
        stroke(brush, 350);
        assertEquals(before.getPixel(150, 250), brush.bitmap.getPixel(150, 250));
    }

    @Test
    public void frameMoveClampsBrushAlphaZoomAndPanLimits() throws Exception {
        PipBlurActivity activity = open();
        PipFrameView pip = activity.pipView;
        // Dragging far off either way shows the limits: mPosX runs from -400 to 320 - 400 = -80
        // and mPosY from -400 to 400 - 400 = 0.
        pip.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        pip.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -2000, -2000));
        assertEquals(-400, pip.mPosX, 0);
        assertEquals(-400, pip.mPosY, 0);
        pip.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 3000, 3000));
        assertEquals(320 - 400, pip.mPosX, 0);
        assertEquals(400 - 400, pip.mPosY, 0);

        BlurDrawingView brush = activity.blurView;
        // The brush reports paint alpha 40 at the default alpha, and 20 once alpha is 128.
        assertEquals(40, brush.getPaintAlpha());
        brush.alpha = 128;
        assertEquals(20, brush.getPaintAlpha());

        activity.findViewById(R.id.modebutton).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        drawn(brush);
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 200));
        // 1 << 8 puts pointer index 1 in the action, so a second finger lands at (250, 200) while
        // the first stays at (0, 200).
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 200, 250, 200));
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 200, 300, 200));
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 200, 3000, 200));
        // Spreading to 300 and then 3000 caps scaleFactor at 2.3; pinching back to 300 stops it at
        // 1.
        assertEquals(2.3f, brush.scaleFactor, 0);
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 200, 300, 200));
        assertEquals(1f, brush.scaleFactor, 0);
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0, 200));
        assertEquals(0, brush.panX, 0);
        // one finger pans the image left as far as it pans up
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 200));
        brush.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 200));
        drawn(brush);
        assertEquals(-200, brush.panX, 0);
    }

    /**
     * DOWN at x 100, a move to x 200 and UP there, all at height y.
     */
    static void stroke(View view, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, y));
    }
}
