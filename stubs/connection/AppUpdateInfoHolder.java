package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.ipc.ServiceProxy;

import errors.ApiException;

import java.util.ArrayList;

import tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's service connection manager: binds the store's update service on
 * first use and runs the requests posted to its handler once connected.
 */
public final class AppUpdateInfoHolder implements ServiceConnection {
    public final Context context;
    public final Intent intent;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<Runnable> pending = new ArrayList<>();
    public ServiceProxy proxy;
    public boolean bound;

    public AppUpdateInfoHolder(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public Handler getHandler() {
        return handler;
    }

    // Runs the request now when connected, else once the connection is made.
    public void run(Runnable request, TaskCompletionSource source) {
        if (proxy != null) {
            request.run();
            return;
        }
        pending.add(request);
        if (!bound) {
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound) {
                pending.clear();
                source.setException(new ApiException(-9));
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        proxy = new ServiceProxy(service);
        ArrayList<Runnable> ready = new ArrayList<>(pending);
        pending.clear();
        for (Runnable request : ready) {
            request.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        proxy = null;
        bound = false;
    }
}
