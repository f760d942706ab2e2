// Stand-in for the mobile ads SDK's request parameters (short name kept as the app uses it):
// d holds the test device ids.
package c.d.b.a.e.a;

import java.util.HashSet;

public class an2 {
    public final HashSet<String> d = new HashSet<>();
}
