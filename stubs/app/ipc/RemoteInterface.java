package app.ipc;

/**
 * Stand-in for Play Core's type of the two ends of the update service's binder calls.
 */
public interface RemoteInterface {
}
