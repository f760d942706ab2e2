/*
 * Robolectric tests for the frame grid screens, landscape FramesListActivity and
 * FramesPortraitActivity, the latter driven through the same FramesListActivity fields.
 * chooseCategory clicks the category button whose label matches and idles the main looper so the
 * grid is refreshed before it is read. tapFrame taps a grid cell, answers the photo picker with a
 * saved test photo from MainActivityTest.photo, and checks the hand crop intent that follows. The
 * tests then check the orientation and frame position extras, and which cells in each category
 * start nothing and show no drawable.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FramesListActivityTest {

    /**
     * Every child of the categories strip is cast to Button and compared by text; the assertion
     * confirms that a matching button was clicked and switched currentCategory. Idling the main
     * looper runs work the click posted, so the grid shows the new category before callers read
     * it.
     */
    static void chooseCategory(FramesListActivity list, String category) {
        LinearLayout strip = (LinearLayout) list.findViewById(R.id.categories);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((android.widget.Button) strip.getChildAt(i)).getText().toString().equals(category)) {
                strip.getChildAt(i).performClick();
            }
        }
        assertEquals(category, list.currentCategory);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the grid's cell at position, picks a photo, returns the hand crop intent. */
    static Intent tapFrame(FramesListActivity list, int position, int thumbnail) throws Exception {
        // getChildAt reads an attached child, so position must be among the cells the grid has
        // laid out.
        View cell = ((GridView) list.findViewById(R.id.framesgrid)).getChildAt(position);
        ImageView image = (ImageView) cell.findViewById(R.id.gridimage);
        // The cell must show the expected thumbnail resource before it is tapped.
        assertEquals(thumbnail, shadowOf(image.getDrawable()).getCreatedFromResId());
        cell.performClick();
        // The tap has to start a picker for a result; receiveResult then hands the saved photo's
        // uri back as an OK result, as a gallery would.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri uri = MainActivityTest.photo(list);
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HandCropActivity.class.getName(), next.getComponent().getClassName());
        // Frames reach hand crop under category "bgremover", which HandCropActivity routes to the
        // Bg portrait or landscape screen.
        assertEquals("bgremover", next.getStringExtra("cat1"));
        assertEquals(uri.toString(), next.getStringExtra("image_Uri"));
        return next;
    }

    @Test
    public void landscapeFrameTapOpensHandCrop() throws Exception {
        FramesListActivity list = Robolectric.buildActivity(FramesListActivity.class).setup().get();
        chooseCategory(list, "nature");
        // position 15 is frame 16 (flowers skips it, nature does not)
        Intent next = tapFrame(list, 15, R.drawable.bgl16);
        // The default of true means the landscape screen must put an explicit false.
        assertFalse(next.getBooleanExtra("orientation", true));
        assertEquals(15, next.getIntExtra("selectedFramePosition", -1));
    }

    @Test
    public void portraitFrameTapOpensHandCrop() throws Exception {
        FramesListActivity list = Robolectric.buildActivity(FramesPortraitActivity.class).setup().get();
        chooseCategory(list, "village");
        Intent next = tapFrame(list, 4, R.drawable.bgp5);
        // Here the default is false, so the portrait screen must put an explicit true.
        assertEquals(true, next.getBooleanExtra("orientation", false));
        assertEquals(4, next.getIntExtra("selectedFramePosition", -1));
    }

    @Test
    public void skippedCellsPerCategoryAndOrientation() {
        // Each category is checked on both screens, because the skipped cells differ by
        // orientation.
        Class<?>[] screens = {FramesListActivity.class, FramesPortraitActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            FramesListActivity list = Robolectric.buildActivity((Class<FramesListActivity>) screen).setup().get();
            GridView grid = (GridView) list.findViewById(R.id.framesgrid);
            for (String category : FramesListActivity.CATEGORIES) {
                chooseCategory(list, category);
                // 21 and 31 lie past the 20 frames, so those categories skip only the first cell
                boolean skips15 = !category.equals("nature") && !category.equals("creative")
                        && !(category.equals("village") && !list.isPortrait);
                for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                    // getView with a null convertView builds a fresh cell for each position, so
                    // cells outside the visible part of the grid are checked too.
                    View cell = grid.getAdapter().getView(p, null, grid);
                    cell.performClick();
                    // Example: in landscape "village" skips15 is false, so only position 0 is
                    // skipped; in portrait "village" positions 0 and 15 are.
                    boolean skipped = p == 0 || (skips15 && p == 15);
                    String where = screen.getSimpleName() + " " + category + " " + p;
                    // Each click's started intent is consumed here, so null means that very cell
                    // started no picker.
                    assertEquals(where, skipped, shadowOf(list).getNextStartedActivityForResult() == null);
                    // no native ad here: skipped cells stay empty, the others show their frame
                    assertEquals(where, skipped, ((ImageView) cell.findViewById(R.id.gridimage)).getDrawable() == null);
                }
            }
            // After every category has been shown, no native ad view has been created.
            assertNull(list.firstNativeAdView);
        }
    }
}
