// Stand-in for the photo filter library's filter chain (short name kept as the app uses it).
package c.g.a.b;

import android.graphics.Bitmap;

import c.g.a.b.c.f;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public List<f> a = new ArrayList<>();

    // Returns a new mutable ARGB_8888 copy of input with each sub-filter applied in order.
    public Bitmap a(Bitmap input) {
        Bitmap output = input.copy(Bitmap.Config.ARGB_8888, true);
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        for (f subFilter : a) {
            subFilter.a(pixels);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
