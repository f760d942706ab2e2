/*
 * Starts EchoEffectLandscape on a 40x20 cut-out, red on the left and blue on the right, in frames
 * mode or sticker mode, and checks what each mode shows. With two colours, pixel (0, 0) of a slot
 * tells which half of the cut-out that slot starts from. Touches on the root layout exercise
 * sticker editing. Saves, frame choice, flipping and the eraser round trip are checked through
 * started intents, written files and drawable resource ids.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalladex.frames.HandCropActivityTest.DOWN;
import static com.dalladex.frames.HandCropActivityTest.MOVE;
import static com.dalladex.frames.HandCropActivityTest.UP;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.frames.ui.StickerView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EchoEffectLandscapeTest {

    /** A PNG whose left half is {@code left} and right half {@code right}, as a file uri string. */
    static String png(String name, int left, int right) throws Exception {
        // Only columns 0 to 19 are repainted, so the left half becomes left and the right half
        // keeps right.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++)
                b.setPixel(x, y, left);
        return TestImages.save(b, name);
    }

    /** Starts the screen as HandCropActivity does. */
    static EchoEffectLandscape start(boolean singleEcho) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchoEffectLandscape.class);
        intent.putExtra("image_Uri", png("cut", Color.RED, Color.BLUE));
        intent.putExtra("SingleEcho", singleEcho);
        EchoEffectLandscape a = Robolectric.buildActivity(EchoEffectLandscape.class, intent).setup().get();
        // Runs the tasks queued on the main looper during setup before the tests inspect the
        // screen.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static Bitmap shown(EchoEffectLandscape a, int id) {
        // The cast assumes the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static int visibility(EchoEffectLandscape a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void framesModeShowsTheTappedFrameOnly() throws Exception {
        EchoEffectLandscape a = start(true);
        assertEquals(View.VISIBLE, visibility(a, R.id.First_Frame));
        assertEquals(View.VISIBLE, visibility(a, R.id.Frames_Scroll));
        // The first slot starts red and imagef19_5 starts blue, so those two slots start from
        // opposite halves of the cut-out.
        assertEquals(Color.RED, shown(a, R.id.imagef1_1).getPixel(0, 0));
        assertEquals(Color.BLUE, shown(a, R.id.imagef19_5).getPixel(0, 0));

        // Tapping frame5 switches the shown layout: Five_Frame appears and First_Frame leaves the
        // layout.
        a.findViewById(R.id.frame5).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.Five_Frame));
        assertEquals(View.GONE, visibility(a, R.id.First_Frame));
        a.findViewById(R.id.mirror).performClick();
        // INVISIBLE rather than GONE, so the strip still holds its space.
        assertEquals(View.INVISIBLE, visibility(a, R.id.Frames_Scroll));
    }

    @Test
    public void stickerModeKeepsUpToFiveStickersAndAnyCanBeDeleted() throws Exception {
        EchoEffectLandscape a = start(false);
        assertEquals(View.VISIBLE, visibility(a, R.id.single_echo));
        assertEquals(View.VISIBLE, visibility(a, R.id.echo_sticker_scroll));
        assertEquals(View.INVISIBLE, visibility(a, R.id.Frames_Scroll));
        assertEquals(Color.RED, shown(a, R.id.single_image).getPixel(0, 0));

        ViewGroup root = (ViewGroup) a.findViewById(R.id.rootRelative);
        int before = root.getChildCount();
        // stickerButtons is indexed from 1. The sixth click is refused with a toast, so only five
        // views are added.
        for (int i = 1; i <= 6; i++)
            a.stickerButtons[i].performClick();
        assertEquals(before + 5, root.getChildCount());
        assertEquals("Please delete old stickers to add new stickers", ShadowToast.getTextOfLatestToast());
        // Only the newest sticker is in edit mode; the first one is not.
        StickerView first = (StickerView) root.getChildAt(before), last = (StickerView) root.getChildAt(before + 4);
        assertFalse(first.inEdit);
        assertTrue(last.inEdit);

        // laid out, the newest one's red corner deletes it and frees its place
        ShadowLooper.idleMainLooper();
        // The first x, y pair from corners() is the delete corner, and a DOWN there alone removes
        // the sticker.
        float[] p = last.corners();
        HandCropActivityTest.touch(root, DOWN, (int) p[0], (int) p[1]);
        assertEquals(before + 4, root.getChildCount());
        // With a place free, the sixth button adds a sticker again.
        a.stickerButtons[6].performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 5, root.getChildCount());
        // dragged aside, it uncovers an older one: a touch puts that in edit mode, its corner deletes it
        StickerView added = (StickerView) root.getChildAt(before + 4), older = (StickerView) root.getChildAt(before + 3);
        // The drag starts at the root's centre, where the newest sticker lies, and ends 150 px
        // lower. A tap at the centre then lands on the older sticker.
        int cx = root.getWidth() / 2, cy = root.getHeight() / 2;
        HandCropActivityTest.touch(root, DOWN, cx, cy);
        HandCropActivityTest.touch(root, MOVE, cx, cy + 150);
        HandCropActivityTest.touch(root, UP, cx, cy + 150);
        HandCropActivityTest.touch(root, DOWN, cx, cy);
        HandCropActivityTest.touch(root, UP, cx, cy);
        assertTrue(older.inEdit);
        assertFalse(added.inEdit);
        p = older.corners();
        HandCropActivityTest.touch(root, DOWN, (int) p[0], (int) p[1]);
        assertNull(older.getParent());
        assertEquals(before + 4, root.getChildCount());

        // the mirror button hides and shows the sticker strip again
        a.findViewById(R.id.mirror).performClick();
        assertEquals(View.INVISIBLE, visibility(a, R.id.echo_sticker_scroll));
        a.findViewById(R.id.mirror).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.echo_sticker_scroll));
    }

    @Test
    public void saveOpensShareWithAReadablePngAndKeepsEarlierOnes() throws Exception {
        // every name a save can draw is taken by an earlier image
        File frames = new File(Environment.getExternalStorageDirectory(), "Frames");
        assertTrue(frames.mkdirs());
        // 1-byte placeholders: if any is overwritten, the length check at the end fails.
        for (int i = 0; i < 10000; i++)
            Files.write(new File(frames, "frames_" + i + ".png").toPath(), new byte[1]);
        EchoEffectLandscape a = start(false);
        // Adds a sticker so currentSticker is set; the save leaves it out of edit mode.
        a.stickerButtons[1].performClick();
        a.findViewById(R.id.save).performClick();
        // One second of looper time lets the save finish and start the share screen.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = TestImages.shared(share);
        View shot = a.findViewById(R.id.screen_short_layout);
        // The shared PNG has the size of screen_short_layout, and that layout must have a non-zero
        // width.
        assertEquals(shot.getWidth(), saved.getWidth());
        assertEquals(shot.getHeight(), saved.getHeight());
        assertTrue(saved.getWidth() > 0);
        assertFalse(a.currentSticker.inEdit);
        // the opened image took the first free number, the screenshot the next
        assertEquals(new File(frames, "frames_10001.png").getPath(), Uri.parse(share.getStringExtra("imageToShare-uri")).getPath());
        for (int i = 0; i < 10000; i++)
            assertEquals(1, new File(frames, "frames_" + i + ".png").length());
    }

    @Test
    public void aSaveThatCantBeWrittenIsNeitherRegisteredNorShared() throws Exception {
        // a file where the Frames folder goes
        File frames = new File(Environment.getExternalStorageDirectory(), "Frames");
        // createNewFile needs the parent folder to exist.
        frames.getParentFile().mkdirs();
        assertTrue(frames.createNewFile());
        EchoEffectLandscape a = start(false);
        a.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(a).getNextStartedActivity());
        // No insert reached the content resolver, so the failed file was not registered.
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
        // The progress dialog is not left showing after the failure.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void frameChoiceIsRememberedOnTheNextStart() throws Exception {
        EchoEffectLandscape a = start(true);
        // Tapping frame13 and then frame21 switches from the first layout to the second.
        a.findViewById(R.id.frame13).performClick();
        a.findViewById(R.id.frame21).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.First_21));
        assertEquals(View.GONE, visibility(a, R.id.First_13));

        // A second activity started in the same test reads the earlier choice. Tapped buttons show
        // their mirror_ drawable, while untapped ones keep frame_button.
        EchoEffectLandscape b = start(true);
        assertEquals(R.drawable.mirror_13, shadowOf(((ImageView) b.findViewById(R.id.frame13)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.mirror_21, shadowOf(((ImageView) b.findViewById(R.id.frame21)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.frame_button, shadowOf(((ImageView) b.findViewById(R.id.frame14)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flipTwiceRestoresAndErasedImageKeepsTheFlip() throws Exception {
        EchoEffectLandscape a = start(true);
        // One flip swaps which halves the two slots start from and changes the button icon to
        // flip_2.
        a.findViewById(R.id.flip).performClick();
        assertEquals(Color.BLUE, shown(a, R.id.imagef1_1).getPixel(0, 0));
        assertEquals(Color.RED, shown(a, R.id.imagef19_5).getPixel(0, 0));
        assertEquals(R.drawable.flip_2, shadowOf(((ImageView) a.findViewById(R.id.flip)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.flip).performClick();
        assertEquals(Color.RED, shown(a, R.id.imagef1_1).getPixel(0, 0));
        assertEquals(Color.BLUE, shown(a, R.id.imagef19_5).getPixel(0, 0));
        assertEquals(R.drawable.flip_1, shadowOf(((ImageView) a.findViewById(R.id.flip)).getDrawable()).getCreatedFromResId());

        // eraser: flipped once more, the erased image comes back flipped
        a.findViewById(R.id.flip).performClick();
        a.findViewById(R.id.eraser).performClick();
        // The eraser screen starts after a delay; 500 ms of looper time covers it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent eraser = shadowOf(a).getNextStartedActivity();
        assertEquals(EchoMirroEraser.class.getName(), eraser.getComponent().getClassName());
        assertNotNull(eraser.getStringExtra("image_Uri"));
        Intent other = new Intent().putExtra("erase_image", png("other", Color.BLACK, Color.WHITE));
        // Result code 0 is RESULT_CANCELED, so the image stays as it was, still flipped with blue
        // at (0, 0).
        shadowOf(a).receiveResult(eraser, 0, other);
        assertEquals(Color.BLUE, shown(a, R.id.imagef1_1).getPixel(0, 0));
        Intent erased = new Intent().putExtra("erase_image", png("erased", Color.GREEN, Color.YELLOW));
        // Code 1 takes the erased green/yellow image and flips it, so yellow now comes first and
        // green starts imagef19_5.
        shadowOf(a).receiveResult(eraser, 1, erased);
        assertEquals(Color.YELLOW, shown(a, R.id.imagef1_1).getPixel(0, 0));
        assertEquals(Color.GREEN, shown(a, R.id.imagef19_5).getPixel(0, 0));
    }

    @Test
    public void scaleBitmapToFitKeepsTheAspectRatio() throws Exception {
        EchoEffectLandscape a = start(true);
        // 1000x500 into 1080x1920 uses min(1.08, 3.84) = 1.08, giving 1080x540. 100x400 into
        // 300x600 uses min(3, 1.5) = 1.5, giving 150x600.
        Bitmap wide = a.scaleBitmapToFit(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(1080, wide.getWidth());
        assertEquals(540, wide.getHeight());
        Bitmap tall = a.scaleBitmapToFit(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 300, 600);
        assertEquals(150, tall.getWidth());
        assertEquals(600, tall.getHeight());
        // A null bitmap yields null instead of throwing.
        assertNull(a.scaleBitmapToFit(null, 10, 10));
    }
}
