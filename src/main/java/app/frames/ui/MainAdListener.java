/*
 * Handles callbacks from the c_2 base class on behalf of MainActivity. n clears showInterstitial,
 * shows the exit layout and calls b(3) on the snackbar when there is one. s only clears
 * showInterstitial, and the other overrides do nothing.
 */
package app.frames.ui;

import android.view.View;

import com.dalladex.frames.MainActivity;
import c.d.b.a.a.c_2;

public class MainAdListener extends c_2 {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void n() {
        activity.showInterstitial = false;
        activity.exitLayout.setVisibility(View.VISIBLE);
        if(activity.snackbar!=null) {
            activity.snackbar.b(3);
        }
    }

    @Override
    public void s(int i) {
        activity.showInterstitial = false;

    }

    @Override
    public void y() {

    }

    @Override
    public void B() {

    }

    @Override
    public void G() {

    }

    @Override
    public void g() {

    }
}
