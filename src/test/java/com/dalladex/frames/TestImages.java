package com.dalladex.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Test images saved as the app passes images on: a PNG file, named by its file uri string. */
public class TestImages {

    public static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /** The PNG that a save passed to the share screen. */
    public static Bitmap shared(Intent share) throws Exception {
        // Reads back the file named by the share intent's "imageToShare-uri".
        return BitmapFactory.decodeStream(new FileInputStream(Uri.parse(share.getStringExtra("imageToShare-uri")).getPath()));
    }
}
