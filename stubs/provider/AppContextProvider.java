package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for Firebase's default app: a provider that the system creates when the application
 * starts, so that it holds the application's context. It serves no data.
 */
public final class AppContextProvider extends ContentProvider {
    public static AppContextProvider instance;
    public Context appContext;

    public static AppContextProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("The default app is not initialized in this process");
        }
        return instance;
    }

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        instance = this;
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
