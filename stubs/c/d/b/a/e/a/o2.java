// Stand-in for the mobile ads SDK's wrapper of native ad options (short name kept as the app uses it).
package c.d.b.a.e.a;

import c.d.b.a.a.u.d;

public class o2 {
    public final d a;

    public o2(d options) {
        a = options;
    }
}
