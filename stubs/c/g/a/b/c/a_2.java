// Stand-in for the photo filter library's brightness sub-filter (short name kept as the app uses it).
package c.g.a.b.c;

public class a_2 extends f {
    private final int brightness;

    public a_2(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void a(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24,
                    ((p >> 16) & 0xff) + brightness,
                    ((p >> 8) & 0xff) + brightness,
                    (p & 0xff) + brightness);
        }
    }
}
