// Stand-in for the mobile ads SDK's ad manager (short names kept as the app uses them).
// It never has an ad: each load is answered with the listener's failure callback, posted to the
// main thread, so a listener set right after the load call still gets the answer.
package c.d.b.a.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class gl2 {
    public static final int ERROR_CODE_NO_FILL = 3;
    public kj2 adListener;

    public gl2(kj2 adListener) {
        this.adListener = adListener;
    }

    public void M5(sj2 request) throws RemoteException {
        answerNoFill();
    }

    public void answerNoFill() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null && adListener.a != null) {
                    adListener.a.s(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void destroy() throws RemoteException {
    }
}
