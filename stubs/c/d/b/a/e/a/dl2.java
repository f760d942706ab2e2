// Stand-in for the mobile ads SDK's ad loader builder (short names kept as the app uses them).
package c.d.b.a.e.a;

import android.os.RemoteException;

public class dl2 {
    public i5 loadedListener;
    public o2 options;
    public kj2 adListener;

    public void O5(i5 listener) throws RemoteException {
        loadedListener = listener;
    }

    public void T2(o2 options) throws RemoteException {
        this.options = options;
    }

    public void h5(kj2 listener) throws RemoteException {
        adListener = listener;
    }

    public gl2 Y5() throws RemoteException {
        return new gl2(adListener);
    }
}
