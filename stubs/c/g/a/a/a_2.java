// Stand-in for the photo filter library's curve point (short name kept as the app uses it).
package c.g.a.a;

public class a_2 {
    public int x;
    public int y;

    public a_2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
