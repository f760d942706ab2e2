// Stand-in for the photo filter library's colour overlay sub-filter (short name kept as the app uses it).
package c.g.a.b.c;

public class b_2 extends f {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public b_2(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    // Rule: each channel moves toward colour * 255 by depth / 255, i.e. out = in + (colour * 255 - in) * depth / 255.
    @Override
    public void a(int[] pixels) {
        float amount = depth / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24,
                    blend((p >> 16) & 0xff, red, amount),
                    blend((p >> 8) & 0xff, green, amount),
                    blend(p & 0xff, blue, amount));
        }
    }

    private static int blend(int value, float colour, float amount) {
        return Math.round(value + (colour * 255f - value) * amount);
    }
}
