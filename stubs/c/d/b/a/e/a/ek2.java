// Stand-in for the mobile ads SDK's ad manager factory (short name kept as the app uses it).
package c.d.b.a.e.a;

public class ek2 {
}
