/*
 * Lets the user trace a crop outline over a bitmap by touch, while a magnifier shows a square of
 * the image near the finger. onTouch adds in-bounds touch points to the static points list and
 * updates the magnifier. It ends drawing when the finger comes back near the first point, or when
 * the finger lifts after more than 12 points. onDraw draws the bitmap and then the outline, as a
 * dashed stroke and a translucent fill. onDraw sets the drawn flag and onTouch clears it, so the
 * magnifier is refreshed only after a frame has been drawn; CropRunnable later reads points, and
 * each new CropView replaces that list.
 */
package app.frames.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalladex.frames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom view on which an arbitrary closed shape can be drawn with touch motion,
 * showing a magnified preview of the touched area while drawing.
 */
@SuppressWarnings("ClickableViewAccessibility")
public class CropView extends View implements View.OnTouchListener {
    public Paint strokePaint;
    public Paint fillPaint;
    public Bitmap sourceBitmap;
    public Bitmap croppedBitmap;
    /**
     * True while points are still being collected; once it is false, touches only hide the
     * magnifier.
     */
    public boolean drawing = true;
    /**
     * Static, so other classes can read the outline without a reference to the view; it holds
     * view-coordinate points.
     */
    public static List<Point> points;
    public float scale = 1.0f;
    public Point firstPoint = null;
    public boolean hasFirstPoint = false;
    public Point lastPoint = null;
    public ImageView previewView;
    public RelativeLayout previewLayout;
    public int screenWidth, screenHeight;
    public Matrix matrix = new Matrix();
    public float touchX;
    public float touchY;
    public int cropSize = 300;
    /**
     * cropOffset is half of cropSize in every constructor branch, so the magnified square is
     * centred on the finger.
     */
    public int cropOffset = 150;
    public Bitmap snapShot;
    public Canvas mCanvas;
    public int imageWidth;
    public int imageHeight;

    public CropView(Context context, Bitmap bitmap, ImageView croppedView, RelativeLayout previewLayout) {
        super(context);
        sourceBitmap = bitmap;
        this.previewView = croppedView;
        this.previewLayout = previewLayout;
        previewView.setImageBitmap(bitmap);
        this.previewView.setVisibility(View.INVISIBLE);
        mCanvas = new Canvas();

        imageWidth=sourceBitmap.getWidth();
        imageHeight=sourceBitmap.getHeight();
        System.out.println("img_width"+imageWidth +"img_height" +imageHeight);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Magnifier size steps with screen width; for example, a screen 720 px wide gives a 200 px
        // square with offset 100.
        if (screenWidth < 500) {
            cropSize = 100;
            cropOffset = 50;
        } else if (screenWidth < 800) {

            cropSize = 200;
            cropOffset = 100;
        } else if (screenWidth < 1100) {

            cropSize = 300;
            cropOffset = 150;
        } else {

            cropSize = 400;
            cropOffset = 200;
        }

        setFocusable(true);
        setFocusableInTouchMode(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 10.0f}, 3.0f));
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, strokePaint);
        strokePaint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#50ff0000"));

        this.setOnTouchListener(this);
        points = new ArrayList<>();
        hasFirstPoint = false;

        // The snapshot matches the bitmap size, not the view size. Later crops from it are clamped
        // to imageWidth and imageHeight.
        snapShot = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.RGB_565);

        mCanvas = new Canvas(snapShot);
    }
    public boolean drawn = false;

    @Override
    @SuppressLint("LongLogTag")
    public boolean onTouch(View v, MotionEvent event) {
        Point eventPoint = new Point();
        eventPoint.x = (int) (event.getX());
        eventPoint.y = (int) (event.getY());
        previewView.setVisibility(View.VISIBLE);
        touchX = event.getX();
        touchY = event.getY();

        // Only touchX and touchY, which feed the magnifier, are clamped to the image size;
        // eventPoint keeps the raw position for the outline.
        if (touchX >= imageWidth) {
            touchX = imageWidth;
        }
        if (touchY >= imageHeight) {
            touchY = imageHeight;
        }
        if (drawing) {
            if (hasFirstPoint) {
                // Coming back within 3 px of the start, once at least 10 points exist, closes the
                // outline by adding the first point again.
                if (isClosePoint(firstPoint, eventPoint)) {
                    // make the path join to the first point
                    points.add(firstPoint);
                    drawing = false;
                } else {
                    // Points outside 0..imageWidth or 0..imageHeight are ignored, so the outline
                    // stays over the bitmap.
                    if(eventPoint.x<0||eventPoint.y<0|| eventPoint.x>imageWidth||eventPoint.y>imageHeight){
                        //crop image out of bound..
                    }
                    else {
                        points.add(eventPoint);
                    }
                }
            } else {
                if(eventPoint.x<0|| eventPoint.x>imageWidth||eventPoint.y<0||eventPoint.y>imageHeight){
                    // crop image out of bound...
                }
                else {

                    points.add(eventPoint);
                }
            }

            // firstPoint is set by the first touch even when that touch was out of bounds and was
            // not added to points.
            if (!hasFirstPoint) {
                firstPoint = eventPoint;
                hasFirstPoint = true;
            }
            Log.e("Hi  ==>", "Size: " + eventPoint.x + " " + eventPoint.y);
            // drawn is set by onDraw, so the magnifier updates only when a frame has been drawn
            // since the last touch event.
            if (drawn) {
                if (touchX > 0 && touchY >= 0 && touchX <= imageWidth && touchY <= imageHeight) {
                    // Shifting by cropOffset and then clamping keeps the square inside the image;
                    // for example, with cropSize 200, imageWidth 1000 and a touch at x 950,
                    // 950-100 gives 850, and since 850+200 >= 1000 the value becomes 800.
                    touchX = touchX - cropOffset;
                    touchY = touchY - cropOffset;
                    if (touchX <= 0) {
                        touchX = 0;
                    }
                    if (touchY <= 0) {
                        touchY = 0;
                    }

                    // An image smaller than cropSize in a dimension is magnified whole in it.
                    if (touchX + cropSize >= imageWidth) {
                        touchX = Math.max(0, imageWidth - cropSize);
                    }
                    if (touchY + cropSize >= imageHeight) {
                        touchY = Math.max(0, imageHeight - cropSize);
                    }
                    System.out.println("@@@@@@@@@@@@ y value " +touchY);
                    // The crop_it view is drawn into snapShot, so the magnifier shows the outline
                    // traced so far as well as the image.
                    getRootView().findViewById(R.id.crop_it).draw(mCanvas);
                    croppedBitmap = Bitmap.createBitmap(snapShot, (int) touchX, (int) touchY,
                            Math.min(cropSize, imageWidth), Math.min(cropSize, imageHeight), matrix, true);
                    previewView.setImageBitmap(croppedBitmap);
                    RelativeLayout.LayoutParams params;
                    // When the square is near the top-left of the image, the magnifier is moved
                    // toward the bottom of the screen; otherwise it sits at the top-left.
                    if (touchX >= 0 && touchX <= cropSize && touchY <= cropSize) {
                        params= (RelativeLayout.LayoutParams)previewLayout.getLayoutParams();
                        params.leftMargin = 1;
                        float density = getResources().getDisplayMetrics().density;
                        params.topMargin = (int) ( screenHeight-(130)-(cropOffset * density));
                    } else {
                        params= (RelativeLayout.LayoutParams)previewLayout.getLayoutParams();
                        params.leftMargin = 1;
                        params.topMargin = 1;
                    }
                    previewLayout.setLayoutParams(params);
                } else {
                    previewView.setVisibility(View.INVISIBLE);
                }
            }
            drawn = false;
        } else {
            previewView.setVisibility(View.INVISIBLE);
        }
        invalidate();

        // On lift, an unfinished outline with more than 12 points is closed by adding firstPoint;
        // a shorter outline stays open, and the next touch continues it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Action up*******~~~~~~~>>>>", "called");
            lastPoint = eventPoint;
            if (drawing && points.size() > 12 && !isClosePoint(firstPoint, lastPoint)) {
                drawing = false;
                points.add(firstPoint);
            }
            previewView.setVisibility(View.INVISIBLE);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {

            // On cancel, the view is captured into snapShot and that bitmap becomes the source, so
            // onDraw then draws the captured frame.
            getRootView().findViewById(R.id.crop_it).draw(mCanvas);
            sourceBitmap = snapShot;
        }
        return true;
    }

    /**
     * Both coordinates must be strictly within 3 px: with first point (100,100), a last point of
     * (102,98) passes and (103,100) fails. At least 10 recorded points are also required, so the
     * starting touch cannot match itself at once.
     */
    public final boolean isClosePoint(Point firstPoint, Point lastPoint) {
        int thresholdRadius = 3;
        int x = lastPoint.x;
        int y = lastPoint.y;
        return x - thresholdRadius < firstPoint.x
                && firstPoint.x < x + thresholdRadius
                && y - thresholdRadius < firstPoint.y
                && firstPoint.y < y + thresholdRadius
                && points.size() >= 10;
    }

    public boolean getBooleanValue() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.scale(scale, scale);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        Path path = new Path();
        boolean first = true;

        // From index 2 on, each even-index point is a quadratic control point and the next
        // odd-index point is the curve's end, so point 1 is never used. When the final index is
        // even, that point is joined by a straight line and stored as lastPoint.
        for (int i = 0; i < points.size(); i += 2) {
            Point point = points.get(i);
            if (first) {
                first = false;
                path.moveTo(point.x, point.y);
            } else if (i < points.size() - 1) {
                Point next = points.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            } else {
                // last point already
                lastPoint = point;
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
        drawn = true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // The scale is kept between 0.1 and 5 and is applied to the whole canvas in onDraw;
            // onTouch reads unscaled coordinates.
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            invalidate();
            return true;
        }
    }
}
