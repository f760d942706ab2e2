/*
 * Writes the cropped bitmap to Frames/Temp/temp_100.png on external storage, registers the file
 * with the media store and records its Uri in activity.imageUri. If no other app is in front, it
 * then shows the saved image and enables the use-image button with an animation. Otherwise it
 * hides the ad layout and dismisses the progress dialog. CropRunnable schedules it 500 ms after
 * the crop.
 */
package app.frames.ui;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalladex.frames.HandCropActivity;
import com.dalladex.frames.R;

import java.io.File;
import java.io.FileOutputStream;

public class SaveCropRunnable implements Runnable {
    public final HandCropActivity activity;
    public final Bitmap bitmap;

    public SaveCropRunnable(HandCropActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null or recycled bitmap skips the write and leaves imageUri as it was.
        if (bitmap != null && !bitmap.isRecycled()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/Frames/Temp");
            dir.mkdirs();
            // The file name is always temp_100.png, so each crop overwrites the previous one.
            File file = new File(dir, String.format("%s_%d.png", "temp", 100));
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // title, mime_type and _data are MediaStore column names, and _data points the new
                // entry at the file just written.
                ContentValues values = new ContentValues(3);
                values.put("title", "Temp");
                values.put("mime_type", "image/png");
                activity.imageUri = Uri.fromFile(file);
                values.put("_data", file.getAbsolutePath());
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                // A failed write registers and shows nothing.
                activity.imageUri = null;
                Toast.makeText(activity, "Please Crop Again", Toast.LENGTH_SHORT).show();
            }
        }
        if (!activity.isOtherAppOnTop(activity.getApplicationContext())) {
            if (activity.imageUri != null) {

                ViewGroup.LayoutParams params = activity.outputImage.getLayoutParams();
                // The height is 30% of the screen width; for example, 1080 px gives 324 px.
                params.height = (int) (activity.screenWidth*0.3);
                activity.outputImage.setImageURI(activity.imageUri);
                activity.progressText.setText("Cropped output image ");
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.useImageButton.setClickable(true);
                activity.findViewById(R.id.use_image_layout).startAnimation(activity.shakeAnimation);
            }
            // ourImage is cleared in this branch even when imageUri is null.
            activity.ourImage.setImageBitmap(null);
        } else {

            activity.adLayout.setVisibility(RelativeLayout.INVISIBLE);
            activity.progressDialog.dismiss();
        }
    }
}
