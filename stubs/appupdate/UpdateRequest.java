package appupdate;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import app.ipc.ServiceStub;

import connection.AppUpdateInfoHolder;

import tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's update info request. Made with the service it is the call itself:
 * the package name goes out through ServiceProxy, and the store's answer comes back to a
 * ServiceStub that completes the task with the update info bundle. Made with the connection, it
 * runs that call through it.
 */
public final class UpdateRequest implements Runnable {
    public final Object target;
    public final TaskCompletionSource source;
    public final String packageName;
    public final TaskCompletionSource result;
    public final UpdateRequest call;

    public UpdateRequest(AppUpdateService service, TaskCompletionSource source, String packageName, TaskCompletionSource result) {
        this.target = service;
        this.source = source;
        this.packageName = packageName;
        this.result = result;
        this.call = null;
    }

    public UpdateRequest(AppUpdateInfoHolder holder, TaskCompletionSource source, TaskCompletionSource result, UpdateRequest call) {
        this.target = holder;
        this.source = source;
        this.packageName = null;
        this.result = result;
        this.call = call;
    }

    @Override
    public void run() {
        if (call != null) {
            ((AppUpdateInfoHolder) target).run(call, source);
            return;
        }
        Parcel data = Parcel.obtain();
        data.writeString(packageName);
        data.writeStrongBinder(new ServiceStub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
                result.setResult(in.readBundle(getClass().getClassLoader()));
                return true;
            }
        });
        try {
            ((AppUpdateService) target).infoHolder.proxy.transactAndRead(data, Binder.FIRST_CALL_TRANSACTION).recycle();
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
