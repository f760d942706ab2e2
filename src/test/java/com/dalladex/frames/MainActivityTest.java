package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Uri photo(Activity activity) throws Exception {
        // A 60x40 bitmap filled with one opaque colour keeps the file small.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        return Uri.parse(TestImages.save(bitmap, "photo"));
    }

    /** Clicks a home entry, answers the image picker with uri (null: cancelled), returns what opens next. */
    static Intent pick(MainActivity home, int entry, Uri uri) {
        home.findViewById(entry).performClick();
        // getNextStartedActivity consumes the picker request, so the later call returns only what
        // the result started.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        if (uri == null) {
            // A cancelled pick carries no data intent.
            shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void echoOpensHandCropWithThePickedImage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri uri = photo(home);

        Intent next = pick(home, R.id.echo, uri);
        assertEquals(HandCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("echo", next.getStringExtra("cat1"));
        assertEquals(uri.toString(), next.getStringExtra("image_Uri"));
        // The plain echo entry marks a single echo; the stickers entry below puts an explicit
        // false.
        assertTrue(next.getBooleanExtra("SingleEcho", false));

        // the hand crop screen reads the picked image (it closes when it cannot)
        HandCropActivity crop = Robolectric.buildActivity(HandCropActivity.class, next).setup().get();
        assertFalse(crop.isFinishing());
    }

    @Test
    public void otherEntriesOpenTheirScreens() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri uri = photo(home);

        Intent stickers = pick(home, R.id.echo_stickers, uri);
        assertEquals(HandCropActivity.class.getName(), stickers.getComponent().getClassName());
        assertEquals("echo", stickers.getStringExtra("cat1"));
        // A default of true means the stickers entry must put false explicitly.
        assertFalse(stickers.getBooleanExtra("SingleEcho", true));

        Intent pip = pick(home, R.id.pip, uri);
        assertEquals(PipBlurActivity.class.getName(), pip.getComponent().getClassName());
        assertEquals(uri.toString(), pip.getStringExtra("image_Uri"));

        // The two frame entries open their screens directly, without a picker.
        home.findViewById(R.id.landscape_frames).performClick();
        assertEquals(FramesListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.portrait_frames).performClick();
        assertEquals(FramesPortraitActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled pick starts nothing for either picker entry.
        assertNull(pick(home, R.id.echo, null));
        assertNull(pick(home, R.id.pip, null));
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the exit interstitial never loads here, so MainAdListener drops it
        ShadowLooper.idleMainLooper();
        assertFalse(home.showInterstitial);

        home.onBackPressed();
        // Back first shows the exit layout; no hides it as INVISIBLE and leaves the screen
        // running.
        assertEquals(View.VISIBLE, home.exitLayout.getVisibility());
        home.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, home.exitLayout.getVisibility());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Yes in the same layout finishes the activity.
        home.findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }
}
