/*
 * PointF that rescales itself in place to unit length; for example (3, 4) has magnitude 5 and
 * becomes (0.6, 0.8).
 */
package app.frames.ui;

import android.graphics.PointF;

public class NormalizedPoint extends PointF {
    public static final int ZERO_FLAG = 0;

    public void normalize()
    {
        float mag = (float)Math.sqrt(x * x + y * y);
        x /= mag;
        y /= mag;

    }
}
