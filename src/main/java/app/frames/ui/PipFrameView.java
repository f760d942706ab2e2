/*
 * Custom view that paints a source bitmap, then, under a pinch scale and a drag offset, a mask
 * built from that source and a frame image, with an overlay image on top. setBitmap must run
 * before the first draw, since onDraw reads sourceBitmap, frameBitmap and overlayBitmap, which are
 * assigned only there and in loadBitmaps. Touch events feed a ScaleGestureDetector that changes
 * mScaleFactor, while single-pointer moves shift mPosX and mPosY; both paths end in invalidate so
 * onDraw applies them. A local broadcast received while the view is attached switches the overlay
 * on or off through showOverlay and tintPaint.
 */
package app.frames.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalladex.frames.PipBlurActivity;
import com.dalladex.frames.R;

@SuppressWarnings("deprecation")
public class PipFrameView extends View {
    public Bitmap sourceBitmap;
    /**
     * Created without a bitmap; onTouchEvent only reads its width and height, as lower bounds for
     * mcx and mcy.
     */
    public Canvas sizeCanvas = new Canvas();

    public Bitmap frameBitmap;
    /**
     * Given a CLEAR transfer mode in setBitmap; onDraw uses it to draw the mask.
     */
    public Paint maskPaint = new Paint();

    public float mcx = 300, mcy = 300;
    public Bitmap overlayBitmap;
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Touch mode: 0 none, 1 drag, 2 zoom
    public int mode = 0;

    /**
     * mtx is rebuilt from savedMatrix on each drag move; savedMatrix holds its value from the last
     * ACTION_DOWN or zoom start.
     */
    public Matrix mtx = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public PointF start = new PointF();

    public PointF mid = new PointF();
    /**
     * Static, so the latest scaled source size from any instance's onDraw is seen by all
     * instances.
     */
    public static int swidth, sheight;
    public ScaleGestureDetector mScaleDetector;
    /**
     * Starting zoom; ScaleListener keeps it between 0.3 and 1.4.
     */
    public float mScaleFactor = .6f;

    /**
     * -1 means no pointer is tracked; set on ACTION_DOWN and cleared on ACTION_UP and
     * ACTION_CANCEL.
     */
    public int mActivePointerId = -1;
    public float mLastTouchX,mLastTouchY;
    /**
     * Drag offset applied in onDraw after scaling, so the mask and overlay move by mPosX times
     * mScaleFactor screen pixels.
     */
    public float mPosX=0,mPosY=0;
    public float newDist;
    public int viewWidth, viewHeight;
    public float sposx, sposy;
    public BroadcastReceiver messageReceiver;
    public Paint tintPaint;
    public boolean showOverlay;
    public PipFrameView(Context context) {
        super(context);
        mode = 0;
        newDist = 1.0f;
        tintPaint = new Paint();
        showOverlay = true;
        messageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing pos extra counts as true, so an intent without it shows the overlay.
                showOverlay = intent.getBooleanExtra("pos",true);
                if (showOverlay) {
                    System.out.println("Value " + showOverlay);
                    // A transparent color with SRC_ATOP leaves every overlay pixel as it was,
                    // while the CLEAR filter below turns each one fully transparent.
                    tintPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
                }
                else if(!showOverlay){
                    System.out.println("Value " + showOverlay);
                    tintPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR));

                }
                invalidate();

            }
        };
        // Create our ScaleGestureDetector
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    // The receiver is registered with the local broadcast manager while the view is attached.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so the receiver only lives
        // while the view is attached; only broadcasts with action custom-message reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver,
                new IntentFilter("custom-message"));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
        super.onDetachedFromWindow();
    }

    public final float spacing(MotionEvent event) {
        // Uses pointer indexes 0 and 1, so the event must carry at least two pointers; for
        // pointers at (0, 0) and (30, 40) it returns 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);
    }

    public class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors compound across callbacks: 0.6 times a detector factor of 1.5 gives 0.9,
            // while 1.2 times 1.5 gives 1.8, which is clamped to 1.4.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 1.4f));
            // Replaces mtx with a pure scale, dropping any translation that drag moves put into
            // it.
            mtx.setScale(mScaleFactor,mScaleFactor);
            invalidate();

            return true;
        }

    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(ev);

        // mcx and mcy take the first pointer's position before the action is known, then the down
        // and move cases clamp them.
        mcx =  ev.getX() ;
        mcy = ev.getY() ;
        System.out.println("######### mcx" + mcx);
        System.out.println("######### mcy" + mcy);

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (!mScaleDetector.isInProgress()) {
                        mLastTouchX = ev.getX();
                        mLastTouchY = ev.getY();

                        mActivePointerId = ev.getPointerId(0);

                    }
                    // Saves the matrix and the touch start, so each later move rebuilds mtx from
                    // these instead of adding onto the previous move.
                    savedMatrix.set(mtx);
                    start.set(ev.getX(), ev.getY());
                    Log.d("TutorialView", "mode=DRAG");
                    mode = 1;
                    if (mcx <= 0) {
                        mcx = 0;
                    }
                    if (mcy <= 0) {
                        mcy = 0;
                    }



                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mScaleDetector.isInProgress()) {
                        float touchFocusX = mScaleDetector.getFocusX();
                        float touchFocusY = mScaleDetector.getFocusY();
                        sposx = touchFocusX;
                        sposy = touchFocusY;
                    }
                    // The newDist field keeps the gap between the first two pointers; zoom mode
                    // starts only when it exceeds 5 pixels, so fingers landing almost together
                    // stay in drag mode.
                    newDist = spacing(ev);

                    Log.d("TutorialView", "oldDist=" + newDist);
                    if (newDist > 5f) {

                        savedMatrix.set(mtx);
                        // Midpoint of the two pointers
                        mid.set((ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
                        mode = 2;
                        Log.d("TutorialView", "mode=ZOOM");
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting the last finger ends any gesture and forgets the tracked pointer.
                    mActivePointerId = -1;
                    mode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {

                    int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    // Get the pointerId (new id AND/OR old id)
                    int pointerId = ev.getPointerId(pointerIndex);

                    if (pointerId == mActivePointerId) {
                        // Only indexes 0 and 1 are considered, so with three or more fingers the
                        // new active pointer is whichever of the first two remains.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Pull the new x and y coordinates
                        mLastTouchX = ev.getX(newPointerIndex);
                        mLastTouchY = ev.getY(newPointerIndex);
                        // Record the "active" id (new id OR the old id) so that we don't incorrectly recalculate things
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                    } else {
                        // When another pointer is lifted, the active one's index may have shifted,
                        // so it is looked up again by id before its position is read.
                        int tempPointerIndex = ev.findPointerIndex(mActivePointerId);
                        mLastTouchX = ev.getX(tempPointerIndex);
                        mLastTouchY = ev.getY(tempPointerIndex);
                    }
                    // Don't do any dragging
                    mode = 0;
                    break;
                }

            case MotionEvent.ACTION_MOVE: {
                // Dragging applies only while no pinch is in progress, and the pointer index comes
                // from mActivePointerId, which must still be set here.
                if (!mScaleDetector.isInProgress()) {
                // Get the pointer id and the associated index in the event

                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                // Get the x and y positions of that index
                final float newX = ev.getX(pointerIndex);
                final float newY = ev.getY(pointerIndex);

                    float diffX = newX - mLastTouchX;
                    float diffY = newY - mLastTouchY;
                    // Adds the movement since the last event: last x 100 and new x 130 adds 30 to
                    // mPosX.
                    mPosX += diffX;
                    mPosY += diffY;
                    // mPosX and mPosY are kept between -400 and blurBitmap's size minus 400; for a
                    // blurBitmap 1080 wide, mPosX stays within -400 to 680.
                    // PipBlurActivity.blurBitmap must be non-null while dragging.
                    if (mPosX <= -400) {
                        mPosX = -400;
                    }
                    if (mPosY <= -400) {
                        mPosY = -400;
                    }
                    if (mPosX >= (PipBlurActivity.blurBitmap.getWidth()) - 400) {
                        mPosX = (PipBlurActivity.blurBitmap.getWidth()) - 400;
                    }
                    if (mPosY >= (PipBlurActivity.blurBitmap.getHeight()) - 400) {
                        mPosY = (PipBlurActivity.blurBitmap.getHeight()) - 400;
                    }
                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);

                    invalidate();
                    // The new position becomes the reference, so the next move adds only its own
                    // delta.
                    mLastTouchX = newX;
                    mLastTouchY = newY;
                }

                else if (mScaleDetector.isInProgress()) {
                    // During a pinch only the focus point is recorded into sposx and sposy; mPosX
                    // and mPosY do not change.
                    float touchFocusX = mScaleDetector.getFocusX();
                    float touchFocusY = mScaleDetector.getFocusY();
                    invalidate();
                    sposx = touchFocusX;
                    sposy = touchFocusY;
                    System.out.println("move1:" + touchFocusX + "move2:" + touchFocusY);
                }

                if (mode == 1) {
                    // The translation is the total offset since ACTION_DOWN: down at (100, 100)
                    // and now at (130, 90) gives postTranslate(30, -10) on the saved matrix.
                    mtx.set(savedMatrix);
                    mtx.postTranslate(ev.getX() - start.x, ev.getY() - start.y);
                } else if (mode == 2) {
                    float newDist = spacing(ev);
                    Log.d("TutorialView", "newDist=" + newDist);
                    if (newDist > 5f) {
                        // The local newDist hides the field; when it is above 5 pixels, mtx is
                        // only reset to the saved matrix.
                        mtx.set(savedMatrix);

                        System.out.println("@@@@@@@@@ mid x " + mid.x + "@@@@@@@@@ mid y " + mid.y);
                    }
                }

                // mcx and mcy are floored at -50, then raised to at least the width and height of
                // sizeCanvas.
                if (mcx <= -50) {
                    mcx = -50;
                }
                if (mcy <= -50) {
                    mcy = -50;
                }

                if (sizeCanvas.getWidth() >= mcx) {
                    mcx = sizeCanvas.getWidth();
                }
                if (sizeCanvas.getHeight() >= mcy) {
                    mcy = sizeCanvas.getHeight();
                }



            }
            break;

            case MotionEvent.ACTION_CANCEL:
                // We are no longer dragging
                mActivePointerId = -1;
                break;
        }


        // Returns true for every action, so this view keeps receiving the rest of each gesture.
        invalidate();
        return true;
    }

    public void setBitmap(final Bitmap bitmap) {
        /**
         * Necessary for view to even get onDraw call
         */
        setWillNotDraw(false);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        sourceBitmap = bitmap;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        maskPaint.setAntiAlias(false);
        // tintPaint is reset on each call, so overlay pixels pass unchanged, while showOverlay
        // keeps its last broadcast value.
        tintPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));

        // Frame and overlay images are loaded only for orientation 1 and positions 1 to 20. For
        // any other combination the previously loaded pair stays in place, or null before the
        // first load, yet onDraw needs both.
        if (PipFrameSettings.orientation == 1) {
            switch (PipFrameSettings.overlayPosition) {
                case 1:
                    loadBitmaps(R.drawable.pip1,R.drawable.pip_1);
                    break;
                case 2:
                    loadBitmaps(R.drawable.pip2,R.drawable.pip_2);
                    break;
                case 3:
                    loadBitmaps(R.drawable.pip3,R.drawable.pip_3);
                    break;
                case 4:
                    loadBitmaps(R.drawable.pip4,R.drawable.pip_4);
                    break;
                case 5:
                    loadBitmaps(R.drawable.pip5,R.drawable.pip_5);
                    break;
                case 6:
                    loadBitmaps(R.drawable.pip6,R.drawable.pip_6);
                    break;
                case 7:
                    loadBitmaps(R.drawable.pip7,R.drawable.pip_7);
                    break;
                case 8:
                    loadBitmaps(R.drawable.pip8,R.drawable.pip_8);
                    break;
                case 9:
                    loadBitmaps(R.drawable.pip9,R.drawable.pip_9);
                    break;
                case 10:
                    loadBitmaps(R.drawable.pip10,R.drawable.pip_10);
                    break;
                case 11:
                    loadBitmaps(R.drawable.pip11,R.drawable.pip_11);
                    break;
                case 12:
                    loadBitmaps(R.drawable.pip12,R.drawable.pip_12);
                    break;
                case 13:
                    loadBitmaps(R.drawable.pip13,R.drawable.pip_13);
                    break;
                case 14:
                    loadBitmaps(R.drawable.pip14,R.drawable.pip_14);
                    break;
                case 15:
                    loadBitmaps(R.drawable.pip15,R.drawable.pip_15);
                    break;
                case 16:
                    loadBitmaps(R.drawable.pip16,R.drawable.pip_16);
                    break;
                case 17:
                    loadBitmaps(R.drawable.pip17,R.drawable.pip_17);
                    break;
                case 18:
                    loadBitmaps(R.drawable.pip18,R.drawable.pip_18);
                    break;
                case 19:
                    loadBitmaps(R.drawable.pip19,R.drawable.pip_19);
                    break;
                case 20:
                    loadBitmaps(R.drawable.pip20,R.drawable.pip_20);
                    break;
            }
        }



        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Screen size from the display metrics, not the measured size of this view.
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;


    }

    public void loadBitmaps(int image, int overlay){

        // Decodes both resources at the device density; the first becomes the frame and the second
        // the image drawn on top.
        frameBitmap = BitmapFactory.decodeResource(getResources(),image);

        overlayBitmap = BitmapFactory.decodeResource(getResources(),overlay);
    }
    @Override
    public void onDraw(final Canvas canvas) {
        // Both bitmaps are allocated on each draw and sized from the frame and overlay images; the
        // mask is ALPHA_8, so it holds only alpha and no color.
        Bitmap mask = Bitmap.createBitmap(frameBitmap.getWidth(),
                frameBitmap.getHeight(), Bitmap.Config.ALPHA_8);

        Bitmap overlayResult = Bitmap.createBitmap(overlayBitmap.getWidth(),
                overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Scaled to the canvas density; for a 1000 by 800 source, the scale below pivots on (500,
        // 400).
        swidth = sourceBitmap.getScaledWidth(canvas);
        sheight = sourceBitmap.getScaledHeight(canvas);
        System.out.println("@@@@@@@@@@@@ width: " + swidth);
        System.out.println("@@@@@@@@@@@@ width: " + swidth);
        System.out.println("@@@@@@@@@@@@ height: " + sheight);
        System.out.println("@@@@@@@@@@@@ height: " + sheight);

        // Draw
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        // The source is drawn before the scale and translate, so it stays fixed while the mask and
        // overlay follow zoom and drag; at factor 0.6 around (500, 400), the origin lands at (200,
        // 160).
        canvas.scale(mScaleFactor, mScaleFactor, swidth/2, sheight/2);
        canvas.translate(mPosX, mPosY);

        Canvas maskCanvas = new Canvas(mask);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // Source alpha goes in first, then the frame is composited with DST_ATOP, so the mask's
        // alpha ends up following the frame image.
        maskCanvas.drawBitmap(sourceBitmap,
                0,0,
                null);
        maskCanvas.drawBitmap(frameBitmap, 0, 0, overlayPaint);
        overlayPaint.setXfermode(null);
        // Drawn with maskPaint's CLEAR mode, at the same scaled and translated position as the
        // overlay.
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        // The overlay passes through tintPaint's color filter into overlayResult and reaches the
        // screen only when showOverlay is true.
        new Canvas(overlayResult).drawBitmap(overlayBitmap, 0, 0, tintPaint);
        if(showOverlay){
            System.out.println("Value " + showOverlay);
            canvas.drawBitmap(overlayResult, 0, 0, null);
        }
        else if(!showOverlay){
            System.out.println("Value " + showOverlay);
        }
    }
}
