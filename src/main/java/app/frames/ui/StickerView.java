/*
 * Keeps the sticker's whole placement in one Matrix from bitmap pixels to view pixels. corners()
 * maps the bitmap's four corners through it, and first centres the bitmap the first time the view
 * has a size. onDraw uses those corners for the border and the delete button, and onTouchEvent
 * uses them for the delete hit test. Touches change the matrix by gesture mode: one finger
 * translates it, and two fingers scale and rotate it about their midpoint.
 */
package app.frames.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker added full size over the echo screen. It draws its bitmap through a matrix: one
 * finger drags it, two fingers scale and rotate it. In edit mode it draws a border and a delete
 * corner (top left); a tap on that corner removes the sticker from its parent. The
 * OperationListener hears of a deletion and of a touch on the sticker.
 */
public class StickerView extends View {

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit, centred;
    public OperationListener operationListener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX, lastY, lastDistance, lastAngle, deleteRadius;
    // 0 none, 1 drag, 2 scale and rotate
    public int mode;

    public StickerView(Context context) {
        super(context);
        // Sizes in dp are turned into pixels: a 12 dp delete circle and a 2 dp stroke.
        deleteRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // A new bitmap is centred again on the next corners() call, which drops any earlier drag,
        // scale or rotation.
        centred = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    public float[] corners() {
        if (!centred && getWidth() > 0) {
            // setTranslate resets the matrix. Example: a 200x100 bitmap in a 1080x1920 view starts
            // at (440, 910).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            centred = true;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float[] p = corners();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            paint.setColor(Color.WHITE);
            // Steps i = 0, 2, 4 and 6 draw the four edges, and the % 8 wrap joins the last corner
            // back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], deleteRadius, paint);
            paint.setColor(Color.WHITE);
            // The cross reaches half the circle's radius each way from the top-left corner.
            float d = deleteRadius / 2;
            canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, paint);
            canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete test comes before the bounds test, so a tap on the part of the circle
                // outside the bitmap still deletes.
                if (inEdit && Math.hypot(event.getX() - p[0], event.getY() - p[1]) <= deleteRadius) {
                    ((ViewGroup) getParent()).removeView(this);
                    // The listener hears of the deletion only after the view has left its parent.
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Only a touch on the bitmap itself is taken; others go to the views below.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] pt = {event.getX(), event.getY()};
                inverse.mapPoints(pt);
                // Returning false on ACTION_DOWN means the rest of this gesture is not sent to
                // this view.
                if (pt[0] < 0 || pt[1] < 0 || pt[0] > bitmap.getWidth() || pt[1] > bitmap.getHeight()) {
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                mode = 1;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts scale and rotate; a third finger changes nothing.
                if (event.getPointerCount() == 2) {
                    mode = 2;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == 2 && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event), angle = angle(event);
                    if (lastDistance > 0) {
                        // Example: fingers moving from 100 to 150 px apart scale the sticker by
                        // 1.5 about their midpoint. The guard skips scaling when the last distance
                        // was 0.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    }
                    // Angles come from atan2 in degrees, so crossing ±180 gives a step near 360,
                    // which draws the same as the small turn.
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays carries on dragging
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // Only indices 0 and 1 are used: the finger that stays is the other of the first
                // two, read from this event, which still holds the lifted pointer.
                mode = 1;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                break;
        }
        // Every event after an accepted ACTION_DOWN is consumed.
        return true;
    }

    public static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView sticker);
    }
}
