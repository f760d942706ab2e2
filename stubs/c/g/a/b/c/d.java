// Stand-in for the photo filter library's saturation sub-filter (short name kept as the app uses it).
package c.g.a.b.c;

public class d extends f {
    private final float saturation;

    public d(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void a(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int red = (p >> 16) & 0xff;
            int green = (p >> 8) & 0xff;
            int blue = p & 0xff;
            float gray = 0.299f * red + 0.587f * green + 0.114f * blue;
            pixels[i] = argb(p >>> 24,
                    Math.round(gray + (red - gray) * saturation),
                    Math.round(gray + (green - gray) * saturation),
                    Math.round(gray + (blue - gray) * saturation));
        }
    }
}
