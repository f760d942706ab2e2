// Stand-in for the photo filter library's contrast sub-filter (short name kept as the app uses it).
package c.g.a.b.c;

public class c_2 extends f {
    private final float contrast;

    public c_2(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void a(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24,
                    stretch((p >> 16) & 0xff),
                    stretch((p >> 8) & 0xff),
                    stretch(p & 0xff));
        }
    }

    private int stretch(int value) {
        return Math.round((value - 128) * contrast + 128);
    }
}
