package appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import connection.AppUpdateInfoHolder;

import logging.Logger;

/**
 * Stand-in for Play Core's update service client. It has a connection to the Play Store's update
 * service only when the Play Store is installed.
 */
public final class AppUpdateService {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String BIND_ACTION = "com.google.android.play.core.install.BIND_UPDATE_SERVICE";
    public static final Logger logger = new Logger("AppUpdateService");
    public final Context context;
    public final AppUpdateInfoHolder infoHolder;

    public AppUpdateService(Context context) {
        this.context = context;
        this.infoHolder = isStoreInstalled(context) ? new AppUpdateInfoHolder(context, new Intent(BIND_ACTION).setPackage(STORE_PACKAGE)) : null;
    }

    private static boolean isStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
