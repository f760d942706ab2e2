// Stand-in for the mobile ads SDK's request as sent to a loader (short name kept as the app uses it).
package c.d.b.a.e.a;

import android.content.Context;

public class sj2 {
    public final xm2 request;

    public sj2(xm2 request) {
        this.request = request;
    }

    public static sj2 a(Context context, xm2 request) {
        return new sj2(request);
    }
}
