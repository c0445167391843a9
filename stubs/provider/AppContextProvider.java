package provider;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Firebase's default app: the application's context, taken from the process's
 * current application.
 */
public final class AppContextProvider {
    public final Context appContext;

    public AppContextProvider(Context appContext) {
        this.appContext = appContext;
    }

    public static AppContextProvider getInstance() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            throw new IllegalStateException("The default app is not initialized in this process");
        }
        return new AppContextProvider(application);
    }
}
