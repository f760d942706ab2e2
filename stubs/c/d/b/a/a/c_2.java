// Stand-in for the mobile ads SDK's ad listener (short names kept as the app uses them).
// B: loaded, s: failed to load, y: left the app, G: clicked, n: closed, g: opened.
package c.d.b.a.a;

public abstract class c_2 {
    public void B() {
    }

    public void s(int errorCode) {
    }

    public void y() {
    }

    public void G() {
    }

    public void n() {
    }

    public void g() {
    }
}
