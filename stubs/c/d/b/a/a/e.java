// Stand-in for the mobile ads SDK's ad request and its builder (short names kept as the app uses them).
package c.d.b.a.a;

import c.d.b.a.e.a.an2;

public class e {
    public final an2 a;

    public e(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public final an2 a = new an2();
    }
}
