package app.frames.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalladex.frames.ShareActivity;

/**
 * Stores that the user went to rate, so ShareActivity shows the dialog no more, then opens the
 * app's store page and closes the dialog.
 */
public class RatingRateNowListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Dialog dialog;

    public RatingRateNowListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The same key and value that ShareActivity reads before showing the dialog.
        activity.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit()
                .putString("isFirstTime", activity.FIRST_TIME_KEY).apply();
        // The preference is applied before this, so the dialog stays off even if opening the store
        // page throws.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.frames")));
        // Dismissed last, so this is reached only if startActivity returned normally.
        dialog.dismiss();
    }
}
