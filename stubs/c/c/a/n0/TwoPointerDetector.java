// Shared part of the rotate (c_2) and shove (d) stand-ins: both follow one value measured from
// the first two pointers and report its change since the previous move.
package c.c.a.n0;

import android.view.MotionEvent;

abstract class TwoPointerDetector {
    private boolean hasPrev;
    private float prev;
    private float delta;

    // Change of the measured value since the previous event.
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
                float old = prev;
                baseline(event, -1);
                delta = change(old, prev);
                return report();
            default:
                return false;
        }
    }

    // The value of the pointers at indexes first and second.
    abstract float measure(MotionEvent event, int first, int second);

    // The delta reported for a move from old to now.
    abstract float change(float old, float now);

    // Calls the listener.
    abstract boolean report();

    // Stores the value of the first two pointers, leaving out index skip (-1 for none).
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
            prev = measure(event, first, second);
        }
    }
}
