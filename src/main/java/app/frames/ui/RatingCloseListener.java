package app.frames.ui;

import android.app.Dialog;
import android.view.View;

import com.dalladex.frames.ShareActivity;

/**
 * Closes the rating dialog; it comes back on a later visit.
 */
public class RatingCloseListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Dialog dialog;

    public RatingCloseListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses; no preference is written, so the dialog can come back, unlike with
        // RatingRateNowListener.
        dialog.dismiss();
    }
}
