// Stand-in for the gesture library's rotate detector (short name kept as the app uses it).
package c.c.a.n0;

import android.content.Context;
import android.view.MotionEvent;

public class c_2 {

    // Listener; the app subclasses it and overrides a().
    public static class b_2 {
        public boolean a(c_2 detector) {
            return false;
        }
    }

    private final b_2 listener;
    private boolean hasPrev;
    private float prevAngle;
    private float delta;

    public c_2(Context context, b_2 listener) {
        this.listener = listener;
    }

    // Degrees the line through the first two pointers turned since the previous event,
    // positive when it turned counter-clockwise on screen (previous angle minus current).
    public float g() {
        return delta;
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
                delta = 0f;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    hasPrev = false;
                    return false;
                }
                if (!hasPrev) {
                    baseline(event, -1);
                    return false;
                }
                float oldAngle = prevAngle;
                baseline(event, -1);
                float d = oldAngle - prevAngle;
                if (d > 180f) {
                    d -= 360f;
                } else if (d <= -180f) {
                    d += 360f;
                }
                delta = d;
                return listener != null && listener.a(this);
            default:
                return false;
        }
    }

    // Stores the angle of the first two pointers, leaving out index skip (-1 for none).
    private void baseline(MotionEvent event, int skip) {
        int first = -1;
        int second = -1;
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skip) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else {
                second = i;
            }
        }
        hasPrev = second >= 0;
        if (hasPrev) {
            float dx = event.getX(second) - event.getX(first);
            float dy = event.getY(second) - event.getY(first);
            prevAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
    }
}
