package app.reflect;

/**
 * Marks a callable that reflection can describe.
 */
public interface ReflectCallable {
}
