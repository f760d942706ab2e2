/*
 * Robolectric tests for HandCropActivity, where a finger trace on a fitted photo outlines a cut
 * that is trimmed, saved under external storage and passed to the next screen. Helpers build the
 * start intent around a saved blue photo, replay single-pointer touches into the CropView as
 * points, lines or circles, press done or use image, and advance the main looper so delayed work
 * runs. CropView.points is static, so it is shared by every CropView and is read through the
 * class. Tests cover photo fitting, which points are kept and when the shape closes, the messages
 * from done, trimming of an open trace, the magnifier, the orientation Timer across pause and
 * resume, the next screen for each category, the back dialog and deleteRecursively.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import app.frames.ui.CropView;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandCropActivityTest {
    /**
     * Shorthand for the three actions passed to touch.
     */
    static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;

    /** The intent that starts the screen with a fresh blue photo and the given extras, as the app does. */
    private static Intent photo(int width, int height, Intent extras) throws Exception {
        // putExtras runs after image_Uri is put, so an extras intent with its own image_Uri
        // replaces the saved photo; the back test relies on this to point at a missing file.
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return new Intent(context, HandCropActivity.class)
                .putExtra("image_Uri", TestImages.save(photo, "photo")).putExtras(extras);
    }

    private HandCropActivity start(Intent extras) throws Exception {
        // All fitting numbers in the tests below are traced from this 200x260 photo.
        return Robolectric.buildActivity(HandCropActivity.class, photo(200, 260, extras)).setup().get();
    }

    static void touch(View view, int action, int x, int y) {
        // A one-pointer event at view coordinates; it comes from a pool, so it is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** n points on a circle, the last one lifted. */
    private static void traceCircle(View view, int n, int cx, int cy, int r) {
        for (int i = 0; i < n; i++) {
            // The angle steps by 360/n degrees, 15 degrees for n = 24, starting at (cx + r, cy).
            double a = 2 * Math.PI * i / n;
            // The first point is DOWN, the last UP and all others MOVE.
            touch(view, i == 0 ? DOWN : i == n - 1 ? UP : MOVE,
                    cx + (int) (r * Math.cos(a)), cy + (int) (r * Math.sin(a)));
        }
    }

    /** n points along a line from (x, y) in steps of (dx, dy), the last one lifted if lift. */
    private static void traceLine(View view, int n, int x, int y, int dx, int dy, boolean lift) {
        for (int i = 0; i < n; i++) {
            // With lift false the last point stays a MOVE, so the finger is still down and the
            // shape can be closed by later moves.
            touch(view, i == 0 ? DOWN : i == n - 1 && lift ? UP : MOVE, x + i * dx, y + i * dy);
        }
    }

    private static void done(HandCropActivity activity) {
        // The main looper is advanced twice by 500 ms so delayed work posted by the click, and
        // work that work posts in turn, has run before the test reads results.
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static Intent useImage(HandCropActivity activity) {
        activity.useImageButton.performClick();
        // 900 ms of looper time lets a delayed start of the next screen happen before it is read.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cropsSavesAndOpensEcho() throws Exception {
        // as the home screen's Echo stickers starts it
        HandCropActivity activity = start(new Intent().putExtra("cat1", "echo").putExtra("SingleEcho", false));
        // 200x260 fitted into 320-40 by 470-100 px
        assertEquals(280, activity.bitmap.getWidth());
        assertEquals(364, activity.bitmap.getHeight());
        // The crop view is the first child of cropLayout.
        assertEquals(activity.cropView, activity.cropLayout.getChildAt(0));

        // Radius 80 around (140, 182), the middle of the 280x364 bitmap, keeps the whole circle
        // inside it.
        traceCircle(activity.cropView, 24, 140, 182, 80);
        done(activity);

        File saved = new File(Environment.getExternalStorageDirectory(), "Frames/Temp/temp_100.png");
        assertEquals(Uri.fromFile(saved), activity.imageUri);
        // The first insert on the content resolver registers the saved file by its _data path.
        assertEquals(saved.getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
        Bitmap cut = BitmapFactory.decodeFile(saved.getPath());
        int w = cut.getWidth(), h = cut.getHeight();
        // trimmed to the circle and its soft edge
        assertTrue(w + "x" + h, w > 200 && w < 280 && h > 200 && h < 280);
        // Corners lie outside the circle and are transparent, the middle is opaque blue, and each
        // edge midpoint has some alpha, so the trim reached the shape on all four sides.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(w - 1, h - 1)));
        assertEquals(Color.BLUE, cut.getPixel(w / 2, h / 2));
        assertTrue(Color.alpha(cut.getPixel(w / 2, 0)) > 0);
        assertTrue(Color.alpha(cut.getPixel(w / 2, h - 1)) > 0);
        assertTrue(Color.alpha(cut.getPixel(0, h / 2)) > 0);
        assertTrue(Color.alpha(cut.getPixel(w - 1, h / 2)) > 0);

        Intent next = useImage(activity);
        // "echo" with SingleEcho false goes to EchoEffectLandscape, carrying the saved uri and the
        // flag.
        assertEquals(EchoEffectLandscape.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved).toString(), next.getStringExtra("image_Uri"));
        assertFalse(next.getBooleanExtra("SingleEcho", true));
    }

    @Test
    public void cropViewKeepsPointsInsideAndClosesTheShape() throws Exception {
        HandCropActivity activity = start(new Intent().putExtra("cat1", "echo"));
        CropView view = activity.cropView;
        // DOWN inside the 280x364 bitmap adds the first point; the three moves to x 281, y -1 and
        // y 365 fall outside it and are dropped, leaving one point.
        touch(view, DOWN, 10, 10);
        touch(view, MOVE, 281, 10);
        touch(view, MOVE, 10, -1);
        touch(view, MOVE, 10, 365);
        assertEquals(1, CropView.points.size());
        // This DOWN adds to the list instead of clearing it: 1 + 8 = 9 points.
        traceLine(view, 8, 20, 20, 10, 0, false);
        // near the first point with 9 points: kept as a point; with 10: closes
        touch(view, MOVE, 12, 12);
        // Point 10 is (12, 12); the next move near the first point, with 10 points, ends drawing
        // and appends firstPoint as point 11, after which moves are ignored.
        assertEquals(10, CropView.points.size());
        touch(view, MOVE, 8, 12);
        assertFalse(view.drawing);
        assertEquals(11, CropView.points.size());
        assertEquals(view.firstPoint, CropView.points.get(10));
        touch(view, MOVE, 100, 100);
        assertEquals(11, CropView.points.size());

        // lifting the finger closes the shape only after more than 12 points
        activity.resetButton.performClick();
        // Reset replaces the view with a new one over the same bitmap, and the static points start
        // empty again.
        assertNotSame(view, activity.cropView);
        assertEquals(activity.bitmap, activity.cropView.sourceBitmap);
        traceLine(activity.cropView, 12, 20, 50, 10, 0, true);
        // Twelve lifted points leave drawing on; thirteen close the shape and append firstPoint,
        // giving 14.
        assertTrue(activity.cropView.drawing);
        assertEquals(12, CropView.points.size());
        // Crop again also clears the static points, as the count of 14 shows.
        activity.cropAgainButton.performClick();
        traceLine(activity.cropView, 13, 20, 50, 10, 0, true);
        assertFalse(activity.cropView.drawing);
        assertEquals(14, CropView.points.size());
    }

    @Test
    public void doneAsksForAProperCrop() throws Exception {
        HandCropActivity activity = start(new Intent().putExtra("cat1", "echo"));
        // With no trace at all, done only shows a toast.
        done(activity);
        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());

        CropView first = activity.cropView;
        // Ten lifted points cannot close the shape, so done swaps in a fresh crop view, keeps one
        // child in the layout and clears the points.
        traceLine(first, 10, 20, 50, 10, 0, true);
        done(activity);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, activity.cropView);
        assertEquals(1, activity.cropLayout.getChildCount());
        assertEquals(0, CropView.points.size());

        // a trace with no area leaves nothing to trim: no cut is saved
        traceLine(activity.cropView, 14, 10, 10, 10, 10, true);
        // Fourteen points along a diagonal close on lift yet enclose no area, so neither
        // bitmapBackup nor imageUri is set.
        done(activity);
        assertEquals("Please Crop Again", ShadowToast.getTextOfLatestToast());
        assertNull(activity.bitmapBackup);
        assertNull(activity.imageUri);

        // a cut that can't be written is neither registered nor offered
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Frames/Temp/temp_100.png").mkdirs());
        activity.cropAgainButton.performClick();
        traceCircle(activity.cropView, 24, 140, 182, 80);
        done(activity);
        // The cut exists in memory, but without a written file there is no uri, no insert and no
        // clickable use image button.
        assertNotNull(activity.bitmapBackup);
        assertNull(activity.imageUri);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertFalse(activity.useImageButton.isClickable());
    }

    @Test
    public void anOpenTraceIsCutAlongItsOwnOutline() throws Exception {
        HandCropActivity activity = start(new Intent().putExtra("cat1", "echo"));
        // three sides of a square by the left edge, lifted at 12 points: the shape stays open
        int[][] trace = {{20, 150}, {20, 190}, {20, 230}, {20, 250}, {50, 250}, {80, 250},
                {110, 250}, {120, 250}, {120, 230}, {120, 190}, {120, 160}, {120, 150}};
        for (int i = 0; i < trace.length; i++) {
            // Twelve points lifted do not reach the thirteen needed to close, so the trace stays
            // open.
            touch(activity.cropView, i == 0 ? DOWN : i == trace.length - 1 ? UP : MOVE, trace[i][0], trace[i][1]);
        }
        done(activity);

        Bitmap mask = activity.outputBitmap;
        // The box starts inverted, left at the width and right at -1, so the first non-zero pixel
        // sets all four bounds.
        int left = mask.getWidth(), right = -1, top = mask.getHeight(), bottom = -1;
        for (int x = 0; x < mask.getWidth(); x++) {
            for (int y = 0; y < mask.getHeight(); y++) {
                if (mask.getPixel(x, y) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // the soft edge reaches column 0, and nothing runs up to the corner
        assertEquals(0, left);
        assertTrue("top " + top, top > 90);
        // The cut is exactly the bounding box of the mask's non-zero pixels.
        assertEquals(right - left + 1, activity.bitmapBackup.getWidth());
        assertEquals(bottom - top + 1, activity.bitmapBackup.getHeight());
    }

    @Test
    public void theMagnifierFitsAnImageLowerThanItself() throws Exception {
        HandCropActivity activity = Robolectric.buildActivity(HandCropActivity.class,
                photo(2000, 100, new Intent().putExtra("cat1", "echo"))).setup().get();
        CropView view = activity.cropView;
        // 2000x100 scaled to 280 wide uses factor 0.14, so the height is 100 × 0.14 = 14.
        assertEquals(14, activity.bitmap.getHeight());
        // One draw at the fitted size before touching.
        view.draw(new Canvas(Bitmap.createBitmap(280, 14, Bitmap.Config.ARGB_8888)));
        touch(view, DOWN, 150, 7);
        // The magnified piece keeps its 100 px width but is cut to the 14 px the image has.
        assertEquals(100, view.croppedBitmap.getWidth());
        assertEquals(14, view.croppedBitmap.getHeight());
    }

    /** The live threads of java.util.Timer not in before. */
    private static Set<Thread> newTimers(Set<Thread> before) {
        // java.util.Timer names its threads "Timer-" plus a number; getAllStackTraces lists only
        // live threads, so ended timers drop out.
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void theOrientationTimerRunsOnlyWhileResumed() throws Exception {
        // The snapshot taken before the activity exists keeps timers from other code out of the
        // counts.
        Set<Thread> before = newTimers(Collections.emptySet());
        ActivityController<HandCropActivity> controller = Robolectric.buildActivity(HandCropActivity.class,
                photo(200, 260, new Intent().putExtra("cat1", "echo"))).setup();
        // Every timer started during setup and the first resume has to end within 2 s once the
        // screen is paused.
        controller.pause().resume().pause();
        for (Thread timer : newTimers(before)) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
        controller.resume();
        // Resuming again starts exactly one live timer.
        assertEquals(1, newTimers(before).size());
    }

    @Test
    public void useImageOpensTheScreenOfTheCategory() throws Exception {
        // Each start below copies this intent, so the two runs differ only in orientation.
        Intent bgremover = new Intent().putExtra("cat1", "bgremover").putExtra("selectedFramePosition", 3);
        HandCropActivity activity = start(new Intent(bgremover).putExtra("orientation", true));
        // as the save leaves it
        activity.imageUri = Uri.parse("file:///cut.png");
        Intent next = useImage(activity);
        // Portrait bgremover opens BgPortraitActivity with the cut's uri and the frame position.
        assertEquals(BgPortraitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///cut.png", next.getStringExtra("image_Uri"));
        assertEquals(3, next.getIntExtra("selectedFramePosition", 0));

        activity = start(new Intent(bgremover).putExtra("orientation", false));
        activity.imageUri = Uri.parse("file:///cut.png");
        assertEquals(BgLandscapeActivity.class.getName(), useImage(activity).getComponent().getClassName());

        activity = start(new Intent().putExtra("cat1", "pip"));
        activity.imageUri = Uri.parse("file:///cut.png");
        // Category "pip" has no next screen here, so nothing starts.
        assertNull(useImage(activity));
    }

    @Test
    public void backAsksBeforeLeavingAndABadImageCloses() throws Exception {
        HandCropActivity activity = start(new Intent().putExtra("cat1", "echo"));
        activity.onBackPressed();
        // Back shows the exit layout first; no hides it as INVISIBLE and the screen stays open.
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.noButton.performClick();
        assertEquals(View.INVISIBLE, activity.exitLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        activity.yesButton.performClick();
        assertTrue(activity.isFinishing());

        // An image_Uri naming a missing file makes the screen finish during setup.
        assertTrue(start(new Intent().putExtra("cat1", "echo").putExtra("image_Uri", "file:///none.png")).isFinishing());
    }

    @Test
    public void deleteRecursivelyRemovesAFolderTree() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tree");
        File leaf = new File(root, "a/b");
        // Two nested folders, one file in the deepest and one at the root.
        assertTrue(leaf.mkdirs());
        assertTrue(new File(leaf, "f.png").createNewFile());
        assertTrue(new File(root, "g.png").createNewFile());
        assertTrue(HandCropActivity.deleteRecursively(root));
        assertFalse(root.exists());
        // Once the tree is gone, a second call and a null argument both return false.
        assertFalse(HandCropActivity.deleteRecursively(root));
        assertFalse(HandCropActivity.deleteRecursively(null));
    }
}
