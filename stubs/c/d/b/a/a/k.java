// Stand-in for the mobile ads SDK's interstitial ad (short names kept as the app uses them).
// It never has an ad: a load is answered with the listener's failure callback.
package c.d.b.a.a;

import android.content.Context;

import c.d.b.a.e.a.gl2;
import c.d.b.a.e.a.kj2;

public class k {
    public final Context context;
    public final gl2 manager = new gl2(null);
    public String adUnitId;

    public k(Context context) {
        this.context = context;
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(e request) {
        manager.answerNoFill();
    }

    public void c(c_2 listener) {
        manager.adListener = new kj2(listener);
    }

    public boolean a() {
        return false;
    }

    public void f() {
    }
}
