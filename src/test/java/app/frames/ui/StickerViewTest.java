/*
 * Lays out a StickerView filling a 300x400 FrameLayout, taps it and reads its drawn pixels. It
 * checks that a delete corner is drawn only in edit mode and that tapping that corner takes the
 * sticker out of its parent. Two helpers send real touch events and render the view to a bitmap.
 */
package app.frames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalladex.frames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * Sends a DOWN and, only if the view consumed it, the matching UP 50 ms later, since a view
     * that refuses DOWN gets no more of the gesture. Returns whether DOWN was taken.
     */
    static boolean tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean taken = v.dispatchTouchEvent(down);
        if (taken)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    static int pixel(View v, int x, int y) {
        // Draws the view into a new transparent bitmap of its laid-out size, so a result of 0
        // means nothing was painted there. The view must be laid out first.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void editStateShowsTheDeleteCornerWhichRemovesTheSticker() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
        sticker.setImageResource(R.drawable.echosticker_1);
        parent.addView(sticker, new FrameLayout.LayoutParams(-1, -1));
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 400);
        // the 96 px sticker is centred: its top-left corner is at (102, 152)
        int cx = (300 - sticker.bitmap.getWidth()) / 2, cy = (400 - sticker.bitmap.getHeight()) / 2;

        // Five pixels up and left of the corner is outside the sticker, so nothing is drawn there
        // yet.
        assertEquals(0, pixel(sticker, cx - 5, cy - 5));
        // not in edit: a touch beside the sticker is left to the views below
        assertFalse(tap(sticker, cx - 5, cy - 5));
        assertSame(parent, sticker.getParent());

        sticker.setInEdit(true);
        assertNotEquals(0, pixel(sticker, cx - 5, cy - 5));
        sticker.setInEdit(false);
        assertEquals(0, pixel(sticker, cx - 5, cy - 5));

        sticker.setInEdit(true);
        // In edit mode the same point hits the delete corner, which consumes the tap and detaches
        // the view.
        assertTrue(tap(sticker, cx - 5, cy - 5));
        assertNull(sticker.getParent());
    }
}
