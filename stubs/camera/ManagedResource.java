package camera;

/**
 * Stand-in for a camera resource that must be closed.
 */
public interface ManagedResource {
    void close() throws Exception;
}
