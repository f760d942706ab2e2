/*
 * Each animator frame, the animator's current value becomes the animation's progress, so the
 * animator's duration and interpolator set the playback speed.
 */
package app.frames.ui;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.dalladex.frames.ShareActivity;

/**
 * Moves the rating dialog's animation along with the animator's value, from 0 to 1.
 */
public class RatingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShareActivity activity;
    public final LottieAnimationView animationView;

    public RatingAnimationListener(ShareActivity activity, LottieAnimationView animationView) {
        this.activity = activity;
        this.animationView = animationView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects an animator built on float values.
        animationView.setProgress((Float) animation.getAnimatedValue());
    }
}
