// Stand-in for the mobile ads SDK's checks and log calls (short names kept as the app uses them).
package c.d.b.a.a.w;

import android.util.Log;

public class a_2 {
    public static final String TAG = "Ads";

    public static <T> T j(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void n2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void i2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void t2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
