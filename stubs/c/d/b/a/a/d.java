// Stand-in for the mobile ads SDK's ad loader (short names kept as the app uses them):
// a is its context, b the built loader that takes the request.
package c.d.b.a.a;

import android.content.Context;

import c.d.b.a.e.a.gl2;

public class d {
    public final Context a;
    public final gl2 b;

    public d(Context context, gl2 loader) {
        a = context;
        b = loader;
    }
}
