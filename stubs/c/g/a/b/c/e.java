// Stand-in for the photo filter library's tone curve sub-filter (short name kept as the app uses it).
package c.g.a.b.c;

import c.g.a.a.a_2;

import java.util.Arrays;

public class e extends f {
    private final int[] rgbTable;
    private final int[] redTable;
    private final int[] greenTable;
    private final int[] blueTable;

    public e(a_2[] rgb, a_2[] r, a_2[] g, a_2[] b) {
        rgbTable = table(rgb);
        redTable = table(r);
        greenTable = table(g);
        blueTable = table(b);
    }

    @Override
    public void a(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int red = lookup(redTable, lookup(rgbTable, (p >> 16) & 0xff));
            int green = lookup(greenTable, lookup(rgbTable, (p >> 8) & 0xff));
            int blue = lookup(blueTable, lookup(rgbTable, p & 0xff));
            pixels[i] = argb(p >>> 24, red, green, blue);
        }
    }

    private static int lookup(int[] table, int value) {
        return table == null ? value : table[value];
    }

    // Lookup table by linear interpolation between the points (sorted by x); flat outside them.
    private static int[] table(a_2[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        a_2[] sorted = points.clone();
        Arrays.sort(sorted, (p, q) -> Integer.compare(p.x, q.x));
        int[] table = new int[256];
        int next = 0;
        for (int x = 0; x < 256; x++) {
            while (next < sorted.length && sorted[next].x < x) {
                next++;
            }
            int y;
            if (next == 0) {
                y = sorted[0].y;
            } else if (next == sorted.length) {
                y = sorted[sorted.length - 1].y;
            } else {
                a_2 left = sorted[next - 1];
                a_2 right = sorted[next];
                y = Math.round(left.y + (right.y - left.y) * (float) (x - left.x) / (right.x - left.x));
            }
            table[x] = clamp(y);
        }
        return table;
    }
}
