package app.frames.ui;

import com.dalladex.frames.ShareActivity;

/**
 * Ad callbacks of the share screen's native ad are accepted and ignored.
 */
public class NativeAdListener extends c.d.b.a.a.c_2 {

    /**
     * The activity argument is not stored, and no callback is overridden here.
     */
    public NativeAdListener(ShareActivity activity) {
    }
}
