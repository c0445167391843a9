package app.update;

import android.content.Context;

import appupdate.AppUpdateService;

/**
 * Stand-in for Play Core's app update manager: the context and the update service it asks.
 */
public final class AppUpdateContext {
    public final Context context;
    public final AppUpdateService service;

    public AppUpdateContext(Context context, AppUpdateService service) {
        this.context = context;
        this.service = service;
    }
}
