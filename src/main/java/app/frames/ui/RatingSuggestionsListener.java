/*
 * Handles the suggestions button of the rating dialog: it starts an email with a fixed subject and
 * no recipient, then dismisses the dialog.
 */
package app.frames.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalladex.frames.ShareActivity;

/**
 * Opens an email to send a suggestion about the app and closes the rating dialog.
 */
public class RatingSuggestionsListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Dialog dialog;

    public RatingSuggestionsListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A bare mailto: URI with ACTION_SENDTO offers only email apps, and the user fills in the
        // address.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, "Suggestions for Frames");
        activity.startActivity(email);
        dialog.dismiss();
    }
}
