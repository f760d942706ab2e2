/*
 * Shows a bitmap that can be panned and pinch-zoomed, and paints blurred strokes onto it whose
 * pixels come from a second bitmap through a BitmapShader. setBitmap must be called before layout,
 * because onSizeChanged rescales that bitmap and wraps it in bitmapCanvas. initBrushShader must be
 * called before painting so brushPaint carries the source shader. onDraw applies zoom and pan,
 * draws the bitmap and stores the visible clip bounds, which onTouchEvent needs to turn screen
 * touches into bitmap coordinates. In move mode touches drive panX, panY and the ScaleListener's
 * scaleFactor; otherwise they build currentPath offset above the finger and commit it into the
 * bitmap on release.
 */
package com.dalladex.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;

public class BlurDrawingView extends View {
    /**
     * Static, so it is shared by every instance; initPaints and initBrushShader each replace it
     * with a new list holding only the current path.
     */
    public static ArrayList<Path> allPaths;
    /**
     * Visible region in bitmap coordinates, captured by onDraw after zooming and panning; null
     * until the first draw, which keeps onTouchEvent inactive.
     */
    public Rect clipBounds;
    public Paint innerCirclePaint;
    public Paint outerCirclePaint;
    /**
     * Pan offset in screen pixels, accumulated from drag deltas and clamped in onDraw.
     */
    public float panX;
    public float panY;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Zoom anchor used when no pinch is in progress, updated from the detector's focus while
     * pinching.
     */
    public float pivotX;
    public float pivotY;
    public Paint brushPaint;
    public Paint bitmapPaint;
    public Paint highlightPaint;
    /**
     * Draws straight into bitmap, so strokes committed here become pixels of the displayed image.
     */
    public Canvas bitmapCanvas;
    /**
     * Created in onSizeChanged; updateOffset and updateBrushSize draw on it, so they must not run
     * before layout.
     */
    public Canvas overlayCanvas;
    public Bitmap bitmap;
    public int targetHeight;
    public int targetWidth;
    public Bitmap scratchBitmap;
    public BlurMaskFilter blurFilter;
    public int screenWidth;
    public int screenHeight;
    /**
     * -1 means no pointer is being tracked for panning.
     */
    public int activePointerId = -1;
    public TextPaint textPaint = new TextPaint();
    public int brushColor = 16777215;
    public int alpha = 255;
    /**
     * Only the value 1 is checked, in onDraw.
     */
    public int drawMode = 0;
    /**
     * Kept between 1.0 and 2.3 by ScaleListener.
     */
    public float scaleFactor = 1.0f;
    public float touchX;
    public float touchY;
    public Path currentPath;
    /**
     * offsetDistance divided by scaleFactor, so the brush keeps the same on-screen distance above
     * the finger at any zoom.
     */
    public int scaledOffsetDistance;
    public float innerRadius;
    /**
     * brushSize divided by scaleFactor; onTouchEvent uses it as the stroke width.
     */
    public float scaledBrushSize;
    public float brushSize;
    public int offsetDistance;
    /**
     * Finger position in bitmap coordinates; the brush point sits scaledOffsetDistance above it.
     */
    public float centerX;
    public float centerY;
    public LinkedList<Path> pathHistory;
    /* When true, touches pan and zoom the image instead of drawing. */
    public boolean moveMode;
    public ScaleGestureDetector scaleDetector;

    public BlurDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.touchX = -100.0f;
        this.touchY = -100.0f;
        this.currentPath = new Path();
        this.scaledOffsetDistance = 100;
        this.innerRadius = 10.0f;
        this.scaledBrushSize = 40.0f;
        this.brushSize = 30.0f;
        this.offsetDistance = 100;
        this.centerX = 100.0f;
        this.centerY = 250.0f;
        // Must exist before initPaints below, which adds currentPath to this list.
        this.pathHistory = new LinkedList<>();
        this.moveMode = true;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        initPaints();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        initPaints();
    }

    /**
     * Recomputes the zoom-adjusted marker radius and offset, then places the brush point that far
     * above centerY. Example: offsetDistance 100 at scaleFactor 2 gives scaledOffsetDistance 50
     * and innerRadius 5.
     */
    public void updateOffset() {
        this.innerRadius = 10.0f / this.scaleFactor;
        this.scaledOffsetDistance = (int) (this.offsetDistance / this.scaleFactor);
        this.touchY = this.centerY - this.scaledOffsetDistance;
        System.out.println("##########" + " x" + this.touchX + "  Y  " + this.touchY + " offsetDistance " + this.offsetDistance);
        this.overlayCanvas.drawCircle(this.touchX, this.touchY, this.scaledOffsetDistance, this.outerCirclePaint);
        this.overlayCanvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.innerCirclePaint);
        invalidate();
    }

    /**
     * onTouchEvent sets these colors again on every touch according to moveMode.
     */
    public void setHighlightEnabled(boolean value) {
        if (value) {
            this.innerCirclePaint.setColor(Color.RED);
            this.outerCirclePaint.setColor(Color.BLUE);
        } else {
            this.innerCirclePaint.setColor(Color.TRANSPARENT);
            this.outerCirclePaint.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Rebuilds brushPaint so committed strokes copy pixels from the given bitmap at the same
     * coordinates, with edges softened by a 20-pixel normal blur. CLAMP repeats edge pixels where
     * a stroke runs past the source. highlightPaint is the translucent preview drawn while the
     * finger moves.
     */
    public void initBrushShader(Bitmap bitmap) {
        this.currentPath = new Path();
        this.brushPaint = new Paint();
        this.highlightPaint = new Paint();
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.brushPaint.setAntiAlias(true);
        this.brushPaint.setStrokeWidth(this.scaledBrushSize);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        this.highlightPaint.setColor(Color.parseColor("#8140FF4A"));
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStrokeWidth(this.scaledBrushSize);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        this.bitmapPaint = new Paint();
        allPaths = new ArrayList<>();
        allPaths.add(this.currentPath);
        this.blurFilter = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
        this.brushPaint.setMaskFilter(this.blurFilter);
        this.brushPaint.setColor(this.brushColor);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Opaque white keeps the shader at full strength, because the paint's alpha scales the
        // shader's output.
        this.brushPaint.setColor(Color.WHITE);
        this.brushPaint.setShader(shader);
    }

    /**
     * Example: brushSize 30 at scaleFactor 1.5 gives scaledBrushSize 20 and innerRadius about
     * 6.67. The paints get the unscaled brushSize here, and onTouchEvent sets them to
     * scaledBrushSize on each later touch.
     */
    public void updateBrushSize() {
        this.innerRadius = 10.0f / this.scaleFactor;
        this.scaledBrushSize = this.brushSize / this.scaleFactor;
        this.brushPaint.setStrokeWidth(this.brushSize);
        this.highlightPaint.setStrokeWidth(this.brushSize);
        System.out.println("##########" + " x" + this.touchX + "  Y  " + this.touchY + "  brushsize  " + this.brushSize);
        this.overlayCanvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.innerCirclePaint);
        this.overlayCanvas.drawCircle(this.touchX, this.touchY, this.scaledBrushSize, this.outerCirclePaint);
        invalidate();
    }

    /**
     * The scaled image is copied as a mutable ARGB_8888 bitmap. onSizeChanged later rescales it
     * from targetWidth and targetHeight, so this must run before layout.
     */
    public void setBitmap(Bitmap copyBitmap, int height, int width) {
        this.bitmap = copyBitmap;
        this.targetHeight = height;
        this.targetWidth = width;
        System.out.println("Canvas canvasBitmap@@@@@@@@@@" + this.bitmap.getWidth() + "Canvas canvasBitmap" + this.bitmap.getHeight());
        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.targetWidth, this.targetHeight, true).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Creates fresh brush, highlight, text and marker paints and a new empty currentPath, and
     * registers that path in pathHistory and the static allPaths. The brush gets no shader here;
     * initBrushShader adds it.
     */
    public final void initPaints() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.currentPath = new Path();
        this.brushPaint = new Paint();
        this.highlightPaint = new Paint();
        this.brushPaint.setColor(this.brushColor);
        this.brushPaint.setAntiAlias(true);
        this.brushPaint.setStrokeWidth(this.scaledBrushSize);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        this.highlightPaint.setColor(Color.parseColor("#8140FF4A"));
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setStrokeWidth(this.scaledBrushSize);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        this.bitmapPaint = new Paint();
        this.pathHistory.add(this.currentPath);
        this.textPaint.setColor(Color.parseColor("#218c97"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(40.0f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setLinearText(true);
        this.innerCirclePaint = new Paint();
        this.innerCirclePaint.setAntiAlias(true);
        this.innerCirclePaint.setColor(Color.RED);
        this.innerCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.outerCirclePaint = new Paint();
        this.outerCirclePaint.setColor(Color.BLUE);
        this.outerCirclePaint.setAntiAlias(true);
        this.outerCirclePaint.setStyle(Paint.Style.STROKE);
        this.outerCirclePaint.setStrokeWidth(2.0f);
        this.outerCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        this.outerCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        allPaths = new ArrayList<>();
        allPaths.add(this.currentPath);
    }

    /**
     * Maps alpha 0..255 onto 0..40, e.g. 255 gives 40 and 128 gives round(20.08) = 20.
     */
    public int getPaintAlpha() {
        return Math.round(this.alpha / 255.0f * 40.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float focusX = this.pivotX;
        float focusY = this.pivotY;
        // While pinching, the detector's focus is the pivot, so the zoom stays anchored under the
        // fingers.
        if (this.scaleDetector.isInProgress()) {
            focusX = this.scaleDetector.getFocusX();
            focusY = this.scaleDetector.getFocusY();
        }
        canvas.scale(this.scaleFactor, this.scaleFactor, focusX, focusY);
        // Applies pan only up to the zoom limit that ScaleListener enforces.
        if (this.scaleFactor <= 2.3f) {
            // Half the gap between the bitmap width divided by scaleFactor and the canvas width.
            // With scaleFactor 1, a 1081-wide bitmap and a 1080-wide canvas, the gap is 1, which
            // halves to 0.
            int deltaW = (int) ((this.bitmap.getWidth() / this.scaleFactor) - canvas.getWidth()) / 2;
            int deltaH = (int) ((this.bitmap.getHeight() / this.scaleFactor) - canvas.getHeight()) / 2;
            // Clamps keep about 50 pixels of the bitmap inside the view. With deltaW 0, canvas
            // 1080 and bitmap 1081, panX stays between -1031 and 1030.
            if (this.panX > canvas.getWidth() + deltaW - 50) {
                this.panX = canvas.getWidth() + deltaW - 50;
            }
            if (this.panX < 50 - this.bitmap.getWidth() - deltaW) {
                this.panX = 50 - this.bitmap.getWidth() - deltaW;
            }
            if (this.panY > canvas.getHeight() + deltaH - 50) {
                this.panY = canvas.getHeight() + deltaH - 50;
            }
            if (this.panY < 50 - this.bitmap.getHeight() - deltaH) {
                this.panY = 50 - this.bitmap.getHeight() - deltaH;
            }
            // Pan is in screen pixels and the canvas is already scaled, so it is divided by
            // scaleFactor.
            canvas.translate(this.panX / this.scaleFactor, this.panY / this.scaleFactor);
        }
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.bitmapPaint);
        // Read after the transforms, so it is the visible area in bitmap coordinates; onTouchEvent
        // adds its origin to scaled touch positions.
        this.clipBounds = canvas.getClipBounds();
        // Hides both markers, clears the transformed canvas and redraws the bitmap shifted by the
        // clip origin.
        if (this.drawMode == 1) {
            this.innerCirclePaint.setColor(Color.TRANSPARENT);
            this.outerCirclePaint.setColor(Color.TRANSPARENT);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.translate(this.clipBounds.left, this.clipBounds.top);
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.bitmapPaint);
        }
        // The inner dot marks the finger. The outer ring sits scaledOffsetDistance above it, and
        // its radius of half the stroke width outlines where the brush will paint.
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.innerCirclePaint);
        canvas.drawCircle(this.centerX, this.centerY - this.scaledOffsetDistance, this.scaledBrushSize / 2.0f, this.outerCirclePaint);
        // Preview of the stroke in progress; the blurred stroke is written into the bitmap only on
        // ACTION_UP.
        canvas.drawPath(this.currentPath, this.highlightPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Ignores w and h and sizes the bitmap from setBitmap's targets plus one pixel.
        // bitmapCanvas is bound to that new bitmap, so committed strokes land in the image onDraw
        // shows.
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("hiyt wid-----------", "" + this.screenWidth + "dsgvdfg jordan u will be happy" + this.screenHeight);
        this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.targetWidth + 1, this.targetHeight + 1, true);
        this.bitmapCanvas = new Canvas(this.bitmap);
        this.overlayCanvas = new Canvas();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so touches do nothing until onDraw has run once
        // and set clipBounds.
        if (this.clipBounds == null) {
            return false;
        }
        if (this.scaleFactor == 1.0f) {
            this.touchX = (int) event.getX();
            this.touchY = (int) event.getY();
            System.out.println("Path -------------- " + this.touchX + "  " + this.touchY);
        } else {
            this.touchX = (int) (event.getX() / this.scaleFactor);
            this.touchY = (int) (event.getY() / this.scaleFactor);
        }
        // Maps the touch into bitmap coordinates: scaleFactor 2, x 400 and clip left 100 give
        // centerX 300. The brush point is then moved scaledOffsetDistance above it, so the finger
        // does not cover what is painted.
        this.centerX = (int) ((event.getX() / this.scaleFactor) + this.clipBounds.left);
        this.centerY = (int) ((event.getY() / this.scaleFactor) + this.clipBounds.top);
        this.touchX = this.centerX;
        this.touchY = this.centerY - this.scaledOffsetDistance;
        // Reapplied on every event so the stroke width follows the current zoom.
        this.brushPaint.setStrokeWidth(this.scaledBrushSize);
        this.highlightPaint.setStrokeWidth(this.scaledBrushSize);
        this.innerCirclePaint.setColor(Color.RED);
        this.outerCirclePaint.setColor(Color.BLUE);
        if (this.moveMode) {
            this.innerCirclePaint.setColor(Color.TRANSPARENT);
            this.outerCirclePaint.setColor(Color.TRANSPARENT);
            // The detector sees each event first so its isInProgress state is current for the
            // branches below.
            this.scaleDetector.onTouchEvent(event);
            // The raw action is ANDed with the masked action, which leaves the low action code.
            int action = event.getAction() & event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Starts a drag: records the first pointer and its position as the base for pan
                // deltas.
                if (!this.scaleDetector.isInProgress()) {
                    float x = event.getX();
                    float y = event.getY();
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    this.activePointerId = event.getPointerId(0);
                }
            } else if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (this.scaleDetector.isInProgress()) {
                        if (this.scaleDetector.isInProgress()) {
                            float focusX = this.scaleDetector.getFocusX();
                            float focusY = this.scaleDetector.getFocusY();
                            invalidate();
                            this.pivotX = focusX;
                            this.pivotY = focusY;
                            System.out.println("move1:" + focusX + "move2:" + focusY);
                        }
                    } else {
                        // Pans by the tracked pointer's movement since the last event, then stores
                        // its new position as the next base.
                        int pointerIndex = event.findPointerIndex(this.activePointerId);
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        this.panX += x - this.lastTouchX;
                        this.panY += y - this.lastTouchY;
                        invalidate();
                        this.lastTouchX = x;
                        this.lastTouchY = y;
                    }
                } else if (action != MotionEvent.ACTION_CANCEL) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            if (event.getPointerId(pointerIndex) == this.activePointerId) {
                                // When the tracked finger lifts, tracking switches to the other of
                                // the first two pointers and the base resets, so the next move
                                // does not make the image jump.
                                int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                                this.lastTouchX = event.getX(newPointerIndex);
                                this.lastTouchY = event.getY(newPointerIndex);
                                this.activePointerId = event.getPointerId(newPointerIndex);
                            } else {
                                // Another finger lifted, which can shift pointer indices, so the
                                // tracked pointer's position is looked up again by its id.
                                int tempPointerIndex = event.findPointerIndex(this.activePointerId);
                                this.lastTouchX = event.getX(tempPointerIndex);
                                this.lastTouchY = event.getY(tempPointerIndex);
                            }
                        }
                    } else if (this.scaleDetector.isInProgress()) {
                        this.pivotX = this.scaleDetector.getFocusX();
                        this.pivotY = this.scaleDetector.getFocusY();
                    }
                } else {
                    // Cancel stops pointer tracking, the same as a final up.
                    this.activePointerId = -1;
                }
            } else {
                this.activePointerId = -1;
            }
        } else {
            this.innerCirclePaint.setColor(Color.RED);
            this.outerCirclePaint.setColor(Color.BLUE);
            int action = event.getAction() & event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Drawing mode: down starts the path at the brush point, move extends it and up
                // finishes it.
                this.currentPath.moveTo(this.touchX, this.touchY);
                invalidate();
            } else if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    this.currentPath.lineTo(this.touchX, this.touchY);
                    invalidate();
                }
            } else {
                this.currentPath.lineTo(this.touchX, this.touchY);
                // Commits the stroke into bitmap through bitmapCanvas with the blurred shader
                // paint, then resets the path so the preview disappears.
                this.bitmapCanvas.drawPath(this.currentPath, this.brushPaint);
                this.currentPath.reset();
                invalidate();
            }
        }
        System.out.println("############## mScaleDetector OnTouch " + this.scaleDetector + " mScaleFactor " + this.scaleFactor);
        // The event is consumed once clipBounds is set, so the view keeps getting the rest of the
        // gesture.
        return true;
    }

    /**
     * Needs layout first, because updateBrushSize draws on overlayCanvas.
     */
    public void setBrushSize(int size) {
        this.brushSize = size;
        updateBrushSize();
    }

    /**
     * Needs layout first, because updateOffset draws on overlayCanvas.
     */
    public void setOffsetDistanceSize(int size) {
        this.offsetDistance = size;
        updateOffset();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setZoomEnabled(boolean value) {
    }

    /**
     * Multiplies the running zoom by each step's factor and clamps it to 1.0..2.3, then recomputes
     * brush size and offset. Example: 2.0 times 1.3 gives 2.6, which is stored as 2.3.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            BlurDrawingView.this.scaleFactor = detector.getScaleFactor() * BlurDrawingView.this.scaleFactor;
            BlurDrawingView.this.scaleFactor = Math.max(1.0f, Math.min(BlurDrawingView.this.scaleFactor, 2.3f));
            System.out.println("############# ScaleListener " + BlurDrawingView.this.scaleFactor);
            BlurDrawingView.this.updateBrushSize();
            BlurDrawingView.this.updateOffset();
            BlurDrawingView.this.invalidate();
            return true;
        }
    }
}
