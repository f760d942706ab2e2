package app.frames.ui;

import com.dalladex.frames.SplashActivity;

/**
 * Runs 4000 ms after the splash starts. It opens the main screen when the splash is still in
 * front and no ad has been opened over it.
 */
public class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both flags are read when this runs, not when it was posted, so a later pause or opened
        // ad still stops it.
        if (activity.isActive && !activity.adOpened) {
            activity.openMainActivity();
        }
    }
}
