/*
 * Captures a screen layout of the activity as a PNG in a Frames folder on external storage,
 * registers it in the media store and records its URI on the activity. If no other app is on top,
 * it opens the share screen with that URI; otherwise the file is deleted on a background task and
 * its path is rescanned. The activity's progress dialog is dismissed and the save controls are
 * recolored on every path, a failed write included.
 */
package app.frames.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dalladex.frames.EchoEffectLandscape;
import com.dalladex.frames.R;
import com.dalladex.frames.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class ScreenshotSaver implements Runnable {
    public final EchoEffectLandscape activity;

    public ScreenshotSaver(EchoEffectLandscape activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        final View screenView = activity.findViewById(R.id.screen_short_layout);
        // The drawing cache is enabled only long enough to copy it, and the copy keeps its pixels
        // after the cache is turned off.
        screenView.setDrawingCacheEnabled(true);
        Bitmap cachedBitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);

        // Only cachedBitmap's size is used; the view is drawn again into a new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cachedBitmap.getWidth(), cachedBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        screenView.draw(canvas);

        // Save the captured image and register it with the media store
        if (bitmap != null && !bitmap.isRecycled()) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Frames");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Random names from 0 to 9999 can collide; a name that is taken moves on to the next
            // number, so no earlier image is replaced.
            int nextInt = new Random().nextInt(10000);
            // A draw of 42 gives frames_42.png; if that is taken, frames_43.png is tried next, and
            // a taken 9999 leads to frames_10000.png.
            File imageFile = new File(dir, String.format("%s_%d.png", "frames", nextInt));
            while (imageFile.exists()) {
                imageFile = new File(dir, String.format("%s_%d.png", "frames", ++nextInt));
            }
            try {
                FileOutputStream stream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (Exception e) {
                // the image is left unwritten: nothing is registered or shared
                activity.progressDialog.dismiss();
                activity.resetButtonColors();
                return;
            }
            // Capacity 3 matches the three columns put below; _data holds the absolute file path.
            ContentValues values = new ContentValues(3);
            values.put("title", "Frames");
            values.put("mime_type", "image/png");
            // outputUri is set before the insert and read again below, for both the share extra
            // and the deletion path.
            activity.outputUri = Uri.fromFile(imageFile);
            values.put("_data", imageFile.getAbsolutePath());
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            System.out.println("imageFile" + imageFile);
        }
        final Uri imageUri = activity.outputUri;
        // Both branches dismiss the progress dialog and set the save button and label to the
        // unselected color.
        if (!activity.isOtherAppOnTop(activity.getApplicationContext())) {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("imageToShare-uri", activity.outputUri.toString());
            activity.startActivity(intent);
            activity.progressDialog.dismiss();
            activity.saveButton.setColorFilter(activity.getResources().getColor(R.color.unselected));
            activity.saveText.setTextColor(activity.getResources().getColor(R.color.unselected));
        } else {
            // Built from the URI's path, which for a file URI is the saved image's absolute path.
            final File tempFile = new File(imageUri.getPath());
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    String filePath = imageUri.getPath();
                    tempFile.delete();
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    // The removed path is handed to the media scanner with no connection or
                    // callback, so the scan's completion is not observed.
                    MediaScannerConnection.scanFile(activity.getApplicationContext(),
                            new String[]{filePath}, null, null);
                    return null;
                }
            }.execute();
            activity.progressDialog.dismiss();
            activity.saveButton.setColorFilter(activity.getResources().getColor(R.color.unselected));
            activity.saveText.setTextColor(activity.getResources().getColor(R.color.unselected));
        }
    }
}
