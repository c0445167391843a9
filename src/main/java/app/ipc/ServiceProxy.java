/*
 * Client-side wrapper around a remote IBinder that sends one synchronous transaction and hands
 * back the reply parcel.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements RemoteInterface, IInterface {
    public final IBinder binder;

    public ServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.binder;
    }

    /**
     * Always recycles the request parcel. On success the caller owns the returned reply and must
     * recycle it.
     */
    public Parcel transactAndRead(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, reply, 0);
            // Rethrows, as a runtime exception, any failure the remote side wrote into the reply.
            // The catch below then recycles the reply before propagating.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
