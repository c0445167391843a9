package app.update;

import android.content.Context;

import appupdate.AppUpdateService;

/**
 * Stand-in for Play Core's update module: makes the AppUpdateContext once, on first use.
 */
public final class UpdateModule {
    public final Context context;
    public final boolean option;
    public AppUpdateContext updateContext;

    public UpdateModule(Context context, boolean option) {
        this.context = context;
        this.option = option;
    }

    public synchronized AppUpdateContext get() {
        if (updateContext == null) {
            updateContext = new AppUpdateContext(context, new AppUpdateService(context));
        }
        return updateContext;
    }
}
