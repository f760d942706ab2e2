// Stand-in for the mobile ads SDK's banner core (short name kept as the app uses it): h is its ad manager.
package c.d.b.a.e.a;

public class zm2 {
    public gl2 h;
}
