// Stand-in for the gesture library's move detector (short name kept as the app uses it).
package c.c.a.n0;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class b_2 {

    // Listener; the app subclasses it and overrides a().
    public static class b_3 {
        public boolean a(b_2 detector) {
            return false;
        }
    }

    // Change of the focal point (average of all pointers) since the previous event.
    public final PointF k = new PointF();

    private final b_3 listener;
    private boolean hasPrev;
    private float prevX;
    private float prevY;

    public b_2(Context context, b_3 listener) {
        this.listener = listener;
    }

    public boolean c(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                baseline(event, -1);
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                baseline(event, event.getActionIndex());
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hasPrev = false;
                k.set(0f, 0f);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!hasPrev) {
                    baseline(event, -1);
                    return false;
                }
                float oldX = prevX;
                float oldY = prevY;
                baseline(event, -1);
                k.set(prevX - oldX, prevY - oldY);
                return listener != null && listener.a(this);
            default:
                return false;
        }
    }

    // Stores the focus of the pointers in the event, leaving out index skip (-1 for none).
    private void baseline(MotionEvent event, int skip) {
        float sumX = 0f;
        float sumY = 0f;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            n++;
        }
        hasPrev = n > 0;
        if (hasPrev) {
            prevX = sumX / n;
            prevY = sumY / n;
        }
    }
}
