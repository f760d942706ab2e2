// Stand-in for the gesture library's shove detector (short name kept as the app uses it).
package c.c.a.n0;

import android.content.Context;
import android.view.MotionEvent;

// g(): change of the first two pointers' average y since the previous event.
public class d extends TwoPointerDetector {

    // Listener; the app subclasses it and overrides a().
    public static class b_2 {
        public boolean a(d detector) {
            return false;
        }
    }

    private final b_2 listener;

    public d(Context context, b_2 listener) {
        this.listener = listener;
    }

    @Override
    float measure(MotionEvent event, int first, int second) {
        return (event.getY(first) + event.getY(second)) / 2f;
    }

    @Override
    float change(float old, float now) {
        return now - old;
    }

    @Override
    boolean report() {
        return listener != null && listener.a(this);
    }
}
