/*
 * Checks that NormalizedPoint.normalize scales a vector to length one in place, and that a zero
 * vector comes out as NaN.
 */
package app.frames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalizedPointTest {

    @Test
    public void normalizeKeepsDirectionAtUnitLengthAndZeroGivesNaN() {
        NormalizedPoint p = new NormalizedPoint();
        // The length of (3, -4) is 5, so the unit vector is (0.6, -0.8).
        p.set(3, -4);
        p.normalize();
        assertEquals(0.6f, p.x, 1e-6f);
        assertEquals(-0.8f, p.y, 1e-6f);

        NormalizedPoint zero = new NormalizedPoint();
        zero.normalize();
        assertTrue(Float.isNaN(zero.x) && Float.isNaN(zero.y));
    }
}
