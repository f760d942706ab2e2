// Stand-in for the mobile ads SDK's built request (short name kept as the app uses it).
package c.d.b.a.e.a;

public class xm2 {
    public final an2 a;

    public xm2(an2 params) {
        a = params;
    }
}
