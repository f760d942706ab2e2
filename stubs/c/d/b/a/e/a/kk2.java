// Stand-in for the mobile ads SDK's ad loader builder factory (short names kept as the app uses them).
package c.d.b.a.e.a;

import android.content.Context;

public class kk2 {
    public final String adUnitId;

    public kk2(ek2 factory, Context context, String adUnitId, qa adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public dl2 b(Context context, boolean remote) {
        return new dl2();
    }
}
