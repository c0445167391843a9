package store;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's update service, which is not here; a host installs it. It
 * compares the version code it is given with the asking package's installed one, and answers
 * the caller's binder with update_availability (2 available, 1 not) and the version code.
 */
public final class UpdateStoreService extends Service {
    public long availableVersionCode;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                String packageName = data.readString();
                IBinder callback = data.readStrongBinder();
                long installed;
                try {
                    installed = getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
                } catch (PackageManager.NameNotFoundException e) {
                    reply.writeException(new IllegalArgumentException("Not installed: " + packageName));
                    return true;
                }
                Bundle info = new Bundle();
                info.putInt("update_availability", availableVersionCode > installed ? 2 : 1);
                info.putLong("available_version_code", availableVersionCode);
                Parcel answer = Parcel.obtain();
                try {
                    answer.writeBundle(info);
                    callback.transact(FIRST_CALL_TRANSACTION, answer, null, FLAG_ONEWAY);
                } finally {
                    answer.recycle();
                }
                reply.writeNoException();
                return true;
            }
        };
    }
}
