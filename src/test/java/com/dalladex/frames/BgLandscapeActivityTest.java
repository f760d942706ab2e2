/*
 * Drives BgLandscapeActivity and its portrait subclass on a one-colour 40x20 PNG. It checks frame
 * choice, filters, gestures, seek bars, the eraser round trip and saving. start passes the image
 * uri and a zero-based frame position as extras. The pixel helpers strip alpha and read (2, 2),
 * which lies on the frames' border, so a shown bitmap can be matched to a frame drawable. Saves
 * are seen by advancing the main looper and reading the next started activity.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BgLandscapeActivityTest {

    /**
     * In hex this is 0x6496c8; the expected filter colours below follow from it, for example
     * brightness +30 gives 0x82b4e6.
     */
    static final int RGB = Color.rgb(100, 150, 200);

    // A 40x20 PNG of one colour, as the uri string the app passes on.
    static String png(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return TestImages.save(b, name);
    }

    /**
     * Bounded by BgLandscapeActivity so the portrait subclass can be started the same way. setup()
     * runs the activity through create, start and resume before it is returned.
     */
    static <T extends BgLandscapeActivity> T start(Class<T> type, int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("image_Uri", png("crop", RGB));
        intent.putExtra("selectedFramePosition", position);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int at(Bitmap b, int x, int y) {
        return b.getPixel(x, y) & 0xffffff;
    }

    // A pixel of the shown bitmap on the frames' opaque border (the user image is one colour).
    static int shown(ImageView v) {
        return at(((BitmapDrawable) v.getDrawable()).getBitmap(), 2, 2);
    }

    static int drawable(String name) {
        // Looks the drawable up by name at run time and reads the same (2, 2) pixel as shown, so a
        // frame on screen can be matched to its resource.
        android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
        return at(BitmapFactory.decodeResource(r, r.getIdentifier(name, "drawable", "com.dalladex.frames")), 2, 2);
    }

    @Test
    public void placesImageOnFrameFiltersAndSharesTheSavedPng() throws Exception {
        // Position 2 is zero-based, so it shows the third landscape frame, bgl_3.
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 2);
        assertEquals(drawable("bgl_3"), shown(a.frameImageView));
        assertEquals(RGB & 0xffffff, shown(a.userImageView));

        a.findViewById(R.id.filtersbutton).performClick();
        a.findViewById(R.id.filter5).performClick();
        // Brightness +30 on each channel turns 100, 150, 200 into 130, 180, 230, that is 0x82b4e6.
        assertEquals(0x82b4e6, shown(a.userImageView));
        a.findViewById(R.id.flipbutton).performClick();
        // Flipping a uniform image keeps its colour, so this checks that the filter survives the
        // flip.
        assertEquals(0x82b4e6, shown(a.userImageView));

        a.findViewById(R.id.savebutton).performClick();
        // At 2900 ms after the click nothing has started; the share screen opens only once the
        // looper reaches 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(Uri.parse(share.getStringExtra("imageToShare-uri")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Frames"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(a.findViewById(R.id.rootlayout).getWidth(), png.getWidth());
        // The file's corner shows the frame's border, not the user image.
        assertEquals(drawable("bgl_3"), at(png, 2, 2));
        assertEquals(0x82b4e6, at(png, 200, 140)); // the image through the frame's window
        Robolectric.buildActivity(ShareActivity.class, share).setup();
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensNoShareScreen() throws Exception {
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 0);
        // a plain file where the Frames folder goes
        new File(Environment.getExternalStorageDirectory(), "Frames").createNewFile();
        a.findViewById(R.id.savebutton).performClick();
        // Waits the full 3000 ms a successful save needs, so a missing share intent means the
        // failed write stopped it.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void portraitScreenShowsBgpFrames() throws Exception {
        // Position 4 picks bgp_5; the portrait screen uses bgp drawables instead of bgl.
        BgPortraitActivity a = start(BgPortraitActivity.class, 4);
        assertEquals(drawable("bgp_5"), shown(a.frameImageView));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation);
        // Grid cells show the bgp2 thumbnail, while choosing cell 1 puts the full frame bgp_2 on
        // screen.
        android.view.View cell = a.framesGridView.getAdapter().getView(1, null, a.framesGridView);
        assertEquals(drawable("bgp2"), shown((ImageView) cell.findViewById(R.id.gridimage)));
        a.findViewById(R.id.framesbutton).performClick();
        a.framesGridView.performItemClick(null, 1, 1);
        assertEquals(drawable("bgp_2"), shown(a.frameImageView));
    }

    @Test
    public void filtersChangePixelsByKind() throws Exception {
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 0);
        // Each filter is clicked in turn, and every expected value is computed from the original
        // colour, not from the previous filter's result. For contrast, (100-128)*1.2+128 = 94.4
        // gives 0x5e, 150 gives 0x9a and 200 gives 0xd6.
        int[][] cases = {
                {R.id.filter5, 0x82b4e6},  // brightness +30
                {R.id.filter2, 0x835bde},  // overlay (100; .7, 0, 1)
                {R.id.filter4, 0x5e9ad6},  // contrast 1.2
                {R.id.filter1, 0x2fa2ff},  // saturation 2.3
                {R.id.filter16, 0x9fbedd}, // tone curve (0,0) (100,159) (255,255)
                {R.id.nofilter, 0x6496c8},
        };
        for (int[] c : cases) {
            a.findViewById(c[0]).performClick();
            assertEquals(Integer.toHexString(c[1]), Integer.toHexString(shown(a.userImageView)));
        }
    }

    static MotionEvent ev(int action, float... xy) {
        // Pairs of x, y become pointers with ids 0, 1, ... in order. Both times are 0 and the
        // precision is 1. The action is used as given, so the caller must build pointer-down masks
        // itself.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void gesturesMoveScaleAndRotateTheImage() throws Exception {
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 0);
        ImageView v = a.userImageView;
        // the 40x20 image is fitted to 320x160 and centred at (320, 80), the frame's right edge
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 150));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 140, 170));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 175));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 150, 175));
        assertEquals(320f, a.focusX, 0.01f);
        assertEquals(105f, a.focusY, 0.01f);

        // POINTER_DOWN with index 1 in the pointer-index bits: a second finger lands.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 200));
        // The midpoint stays at (200, 200) through every two-finger event, so the pinch and the
        // turn leave the focus where the drag put it.
        v.dispatchTouchEvent(ev(pointerDown, 100, 200, 300, 200));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 200, 350, 200));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, -25, 200, 425, 200));
        // Between the two moves the fingers spread from 300 to 450 px apart; 1.5 is that ratio.
        assertEquals(1.5f, a.scaleFactor, 0.01f);
        // The fingers stay 450 px apart as in the last move, so the scale stays 1.5, but the line
        // between them tilts 30 degrees: dx = 225 cos 30°, dy = 225 sin 30° = 112.5.
        float dx = 225 * (float) Math.cos(Math.PI / 6), dy = 112.5f;
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 200 - dx, 200 - dy, 200 + dx, 200 + dy));
        assertEquals(30f, a.rotationDegrees, 0.01f);
        assertEquals(320f, a.focusX, 0.01f);
        assertEquals(105f, a.focusY, 0.01f);
        assertEquals(1.5f, a.scaleFactor, 0.01f);

        // the matrix puts the image centre on the focus, turned by 30 degrees
        float[] p = {160, 80, 320, 80};
        // (160, 80) is the centre of the 320x160 image and (320, 80) the middle of its right edge;
        // after mapping, the angle between them is the rotation.
        v.getImageMatrix().mapPoints(p);
        assertEquals(320f, p[0], 0.05f);
        assertEquals(105f, p[1], 0.05f);
        assertEquals(30.0, Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0])), 0.05);
    }

    @Test
    public void portraitCutOutMovesOverTheWholePortraitFrame() throws Exception {
        BgPortraitActivity a = start(BgPortraitActivity.class, 0);
        // 320x470 screen: the 40x20 image is 320x160 with its centre at (320, 80); bgl_1 fitted
        // to the screen is 240 high, bgp_1 is 426
        ImageView v = a.userImageView;
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 100));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 300));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 400));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 500));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 150, 500));
        // The drag adds 400 to the focus Y, which would reach 480. It stops at 426, the fitted
        // portrait frame's height, beyond the 240 a landscape frame would allow.
        assertEquals(426f, a.focusY, 0.01f);

        a.findViewById(R.id.savebutton).performClick();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent share = shadowOf(a).getNextStartedActivity();
        Bitmap png = TestImages.shared(share);
        assertEquals(RGB & 0xffffff, at(png, 200, 360)); // the image, low in the frame's window
    }

    @Test
    public void seekBarsSetAlphaAndAngle() throws Exception {
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 0);
        a.findViewById(R.id.adjustbutton).performClick();
        assertEquals(android.view.View.VISIBLE, a.fadeLayout.getVisibility());
        a.fadeSeekBar.setProgress(100);
        assertEquals(175, a.userImageView.getImageAlpha());
        a.rotationSeekBar.setProgress(30);
        assertEquals(-60f, a.rotationDegrees, 0f);
        // Expected: a -60 degree turn about (160, 80), the centre of the 320x160 image, then a
        // shift of 160 that moves that centre to (320, 80).
        Matrix expected = new Matrix();
        expected.postRotate(-60, 160, 80);
        expected.postTranslate(160, 0);
        assertEquals(expected, a.userImageView.getImageMatrix());
    }

    @Test
    public void scaleBitmapToFitKeepsTheAspectRatio() throws Exception {
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 0);
        // For 2000x1000 into 1080x1920 the factor is the smaller of 1080/2000 = 0.54 and 1920/1000
        // = 1.92, giving 1080x540.
        Bitmap wide = a.scaleBitmapToFit(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1080, wide.getWidth());
        assertEquals(540, wide.getHeight());
        // 10x20 into 30x30 takes min(3, 1.5) = 1.5, so a small bitmap is enlarged to 15x30.
        Bitmap small = a.scaleBitmapToFit(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 30, 30);
        assertEquals(15, small.getWidth());
        assertEquals(30, small.getHeight());
    }

    @Test
    public void eraserResultReplacesTheImageKeepingTheFilter() throws Exception {
        BgLandscapeActivity a = start(BgLandscapeActivity.class, 0);
        a.findViewById(R.id.filter5).performClick();
        a.findViewById(R.id.eraserbutton).performClick();
        // The eraser screen is started after a delay; 500 ms of looper time lets it run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent erase = shadowOf(a).getNextStartedActivity();
        assertEquals(EchoMirroEraser.class.getName(), erase.getComponent().getClassName());
        // The image is written to Frames/Temp/frames_101.png and passed to the eraser by its file
        // uri.
        File temp = new File(Environment.getExternalStorageDirectory(), "Frames/Temp/frames_101.png");
        assertEquals(Uri.fromFile(temp).toString(), erase.getStringExtra("image_Uri"));
        assertTrue(temp.isFile());

        Intent data = new Intent().putExtra("erase_image", png("erased", Color.rgb(10, 20, 30)));
        shadowOf(a).receiveResult(erase, 1, data);
        // The erased colour (10, 20, 30) comes back as 0x28323c, that is (40, 50, 60), so
        // brightness +30 is still applied.
        assertEquals(0x28323c, shown(a.userImageView));

        // an erased image that can't be read leaves the image as it was
        a.onActivityResult(a.eraseRequestCode, 1, new Intent().putExtra("erase_image", "file:///missing.png"));
        // The flip after the failed result checks that the shown image still holds the erased
        // colour.
        a.findViewById(R.id.flipbutton).performClick();
        assertEquals(0x28323c, shown(a.userImageView));
    }
}
