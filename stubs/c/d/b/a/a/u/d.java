// Stand-in for the mobile ads SDK's native ad options and their builder (short names kept as the app uses them).
package c.d.b.a.a.u;

import c.d.b.a.a.s;

public class d {
    public final s d;

    public d(a_2 builder) {
        d = builder.d;
    }

    public static class a_2 {
        public s d;

        public d a() {
            return new d(this);
        }
    }
}
