// Stand-in base type for the photo filter library's sub-filters.
package c.g.a.b.c;

public abstract class f {
    // Changes the ARGB pixels in place; alpha must be kept unchanged.
    public abstract void a(int[] pixels);

    protected static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    protected static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }
}
