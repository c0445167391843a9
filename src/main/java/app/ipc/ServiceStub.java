/*
 * Abstract Binder base for service implementations on the receiving side.
 */
package app.ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements RemoteInterface, IInterface {
    public static final int DEFAULT_CODE = 0;
}
