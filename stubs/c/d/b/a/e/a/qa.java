// Stand-in for the mobile ads SDK's mediation adapter creator (short name kept as the app uses it).
package c.d.b.a.e.a;

public class qa {
}
