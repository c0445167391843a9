package handler;

/**
 * Listener for a pull-to-refresh gesture.
 */
public interface ResultHandler {
    void onRefresh();
}
