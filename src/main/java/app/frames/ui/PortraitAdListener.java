/*
 * Handles callbacks for FramesPortraitActivity. n builds a new e request, adds one fixed string to
 * builder.a.d and passes the request to adInterstitial.b. B stores adInterstitial in the static
 * AdHolder.interstitial so other classes can reach it, and s and G do nothing.
 */
package app.frames.ui;

import com.dalladex.frames.FramesPortraitActivity;
import c.d.b.a.a.c_2;
import c.d.b.a.a.e;

public class PortraitAdListener extends c_2 {

    public final FramesPortraitActivity activity;

    public PortraitAdListener(FramesPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void n() {

        e.a_2 builder = new e.a_2();
        builder.a.d.add("70B5127C259591B66A98D30F41837FCD");
        e adRequest = new e(builder);
        activity.adInterstitial.b(adRequest);

    }

    @Override
    public void s(int i) {

    }

    @Override
    public void B() {
        System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
        AdHolder.interstitial = activity.adInterstitial;
    }

    @Override
    public void G() {

    }
}
