// Stand-in for the mobile ads SDK's client singleton (short names kept as the app uses them):
// j is the instance, b its ad manager factory.
package c.d.b.a.e.a;

public class pk2 {
    public static final pk2 j = new pk2();
    public final ek2 b = new ek2();
}
