/*
 * Ad callback whose constructor ignores the given activity and whose two overridden methods, B and
 * s, both do nothing.
 */
package app.frames.ui;

import com.dalladex.frames.FramesListActivity;

public class AdEventListener extends c.d.b.a.a.c_2 {

    public AdEventListener(FramesListActivity activity) {
    }

    @Override
    public void B() {
    }

    @Override
    public void s(int i) {
    }
}
