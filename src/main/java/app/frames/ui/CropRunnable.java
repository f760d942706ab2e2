/*
 * Builds the hand-cropped result: it draws the touch path stored in CropView.points as a blurred,
 * filled shape, keeps only the pixels of the source bitmap that fall inside that shape, trims the
 * transparent margin and shows the result in ourImage. A non-null result is passed to
 * SaveCropRunnable after 500 ms and the ad layout is shown. The progress dialog is dismissed at
 * the end of run. The activity's screenWidth, screenHeight and bitmap must be set before run,
 * because it reads them directly and writes outputBitmap and bitmapBackup back to the activity.
 */
package app.frames.ui;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalladex.frames.HandCropActivity;

import java.util.List;

public class CropRunnable implements Runnable {
    public final HandCropActivity activity;

    public CropRunnable(HandCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean boolean_value = true;
        System.out.println("boolean_value" + boolean_value);

        System.out.println("ImageCrop=-=-=-=-=-");
        // The canvas is the size of the screen, so any source pixels beyond screenWidth or
        // screenHeight are left out of the output.
        activity.outputBitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenHeight,
                activity.bitmap.getConfig());
        Canvas canvas = new Canvas(activity.outputBitmap);
        Paint paint = new Paint();
        // The path is drawn with the default fill style, so the closed shape is filled, and the 40
        // px blur fades its edge.
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        List<Point> points = CropView.points;
        // Points are joined by straight lines in recorded order, and filling the path treats the
        // last point as joined back to the first.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) path.moveTo(points.get(i).x, points.get(i).y);
            else path.lineTo(points.get(i).x, points.get(i).y);
        }
        System.out.println("points" + points.size());
        canvas.drawPath(path, paint);
        // SRC_IN keeps bitmap pixels only where the mask already has alpha and scales them by it,
        // so the blurred edge becomes a soft fade.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(activity.bitmap, 0.0f, 0.0f, paint);
        try {
            // trim the transparent border around the masked area
            Bitmap masked = activity.outputBitmap;
            int height = masked.getHeight();
            int width = masked.getWidth();
            int left = -1;
            // -1 stands for "not found". A fully transparent mask leaves all bounds at -1, so the
            // createBitmap below throws and the toast is shown.
            for (int x = 0; x < width && left == -1; x++) {
                for (int y = 0; y < height; y++) {
                    // A pixel counts as content when its colour int is non-zero, so only fully
                    // transparent black pixels are treated as border.
                    if (masked.getPixel(x, y) != 0) {
                        left = x;
                        break;
                    }
                }
            }
            int right = -1;
            // The right, top and bottom scans mirror the left scan from the other edges, and each
            // outer loop stops at its first hit.
            for (int x = width - 1; x >= 0 && right == -1; x--) {
                for (int y = 0; y < height; y++) {
                    if (masked.getPixel(x, y) != 0) {
                        right = x;
                        break;
                    }
                }
            }
            int top = -1;
            for (int y = 0; y < height && top == -1; y++) {
                for (int x = 0; x < width; x++) {
                    if (masked.getPixel(x, y) != 0) {
                        top = y;
                        break;
                    }
                }
            }
            int bottom = -1;
            for (int y = height - 1; y >= 0 && bottom == -1; y--) {
                for (int x = 0; x < width; x++) {
                    if (masked.getPixel(x, y) != 0) {
                        bottom = y;
                        break;
                    }
                }
            }
            // right and bottom are inclusive indices. For example, left=10 and right=19 give a
            // width of 10.
            activity.bitmapBackup = Bitmap.createBitmap(masked, left, top, right - left + 1, bottom - top + 1);
        } catch (Exception e) {
            Toast.makeText(activity, "Please Crop Again", Toast.LENGTH_SHORT).show();
        }
        // If the crop failed, bitmapBackup keeps its previous value, which may be null.
        activity.ourImage.setImageBitmap(activity.bitmapBackup);
        Bitmap bitmap = activity.bitmapBackup;
        if (bitmap != null) {

            // new Handler() uses the looper of the calling thread, so run must execute on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new SaveCropRunnable(activity, bitmap), 500);
            activity.adLayout.setVisibility(RelativeLayout.VISIBLE);

        }
        activity.progressDialog.dismiss();
    }
}
