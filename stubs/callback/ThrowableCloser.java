package callback;

/**
 * Stand-in for a callback that closes a resource after a failure.
 */
public interface ThrowableCloser {
    void close(Throwable th);
}
