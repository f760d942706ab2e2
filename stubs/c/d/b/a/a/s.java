// Stand-in for the mobile ads SDK's video options and their builder (short names kept as the app uses them).
package c.d.b.a.a;

public class s {
    public final boolean a;

    public s(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public boolean a;

        public s a() {
            return new s(this);
        }
    }
}
