package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's lifecycle reporting: moves an owner's registry with its activity's
 * lifecycle.
 */
public final class H_2 implements Application.ActivityLifecycleCallbacks {
    public final u_2 registry;

    public H_2(u_2 registry) {
        this.registry = registry;
    }

    public static void b(Activity activity) {
        if (activity instanceof s_2) {
            activity.registerActivityLifecycleCallbacks(new H_2(((s_2) activity).getLifecycle()));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        registry.state = "CREATED";
    }

    @Override
    public void onActivityStarted(Activity activity) {
        registry.state = "STARTED";
    }

    @Override
    public void onActivityResumed(Activity activity) {
        registry.state = "RESUMED";
    }

    @Override
    public void onActivityPaused(Activity activity) {
        registry.state = "STARTED";
    }

    @Override
    public void onActivityStopped(Activity activity) {
        registry.state = "CREATED";
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        registry.state = "DESTROYED";
    }
}
