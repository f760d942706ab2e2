// Stand-in for the mobile ads SDK's wrapper of an ad listener (short name kept as the app uses it).
package c.d.b.a.e.a;

import c.d.b.a.a.c_2;

public class kj2 {
    public final c_2 a;

    public kj2(c_2 listener) {
        a = listener;
    }
}
