// Stand-in for the gesture library's rotate detector (short name kept as the app uses it).
package c.c.a.n0;

import android.content.Context;
import android.view.MotionEvent;

// g(): degrees the line through the first two pointers turned since the previous event,
// positive when it turned counter-clockwise on screen (previous angle minus current).
public class c_2 extends TwoPointerDetector {

    // Listener; the app subclasses it and overrides a().
    public static class b_2 {
        public boolean a(c_2 detector) {
            return false;
        }
    }

    private final b_2 listener;

    public c_2(Context context, b_2 listener) {
        this.listener = listener;
    }

    @Override
    float measure(MotionEvent event, int first, int second) {
        float dx = event.getX(second) - event.getX(first);
        float dy = event.getY(second) - event.getY(first);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    @Override
    float change(float old, float now) {
        float d = old - now;
        if (d > 180f) {
            d -= 360f;
        } else if (d <= -180f) {
            d += 360f;
        }
        return d;
    }

    @Override
    boolean report() {
        return listener != null && listener.a(this);
    }
}
