package app.frames.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans and pinch-zooms the view it is set on: one finger moves it (translation), two fingers
 * scale it. Screen (raw) positions are used, as the view itself moves under the fingers.
 */
public class ZoomPanTouchListener implements View.OnTouchListener {

    public float lastX, lastY, lastDistance;
    // 0 none, 1 pan, 2 zoom
    public int mode;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any extra finger switches to zoom and resets the reference distance.
                mode = 2;
                lastDistance = distance(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (mode == 2 && event.getPointerCount() >= 2) {
                    float distance = distance(view, event);
                    if (lastDistance > 0) {
                        // The scale multiplies: from 1.0, fingers going from 200 to 300 px apart
                        // give 1.5.
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // The reference updates on every move, so each step scales relative to the
                    // previous one.
                    lastDistance = distance;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // panning starts again only with a new first finger
                mode = 0;
                break;
        }
        // Always true, so the view receives the whole gesture.
        return true;
    }

    /** The fingers' distance on screen: the view's local distance times its scale. */
    public static float distance(View view, MotionEvent event) {
        // getX is in the view's unscaled coordinates; for example, 100 local px at scale 2 are 200
        // px on screen.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
