// Stand-in for the mobile ads SDK's start-up call (short name kept as the app uses it).
// This stand-in never has an ad, so there is nothing to start.
package b.h.b;

import android.content.Context;

public class b_2 {
    public static void T(Context context, String appId) {
    }
}
