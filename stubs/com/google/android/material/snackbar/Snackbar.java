// Stand-in for the UI library's snackbar, the bar shown at the bottom of a screen:
// b(event) dismisses it (the short name the app calls).
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar {
    public final View view;

    public Snackbar(View view) {
        this.view = view;
    }

    public void b(int event) {
        view.setVisibility(View.GONE);
    }
}
