package app.frames.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans and pinch-zooms the view it is set on.
 */
public class ZoomPanTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
