package app.runtime;

/**
 * The plain reflection factory, used when full reflection is not on the classpath.
 */
public class ReflectionSupport {
}
