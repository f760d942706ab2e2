// Stand-in for the mobile ads SDK's unified native ad type (short name kept as the app uses it).
// This stand-in never loads one.
package c.d.b.a.a.u;

public abstract class k {
}
