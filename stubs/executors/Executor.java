package executors;

/**
 * Stand-in for Play services' executor type.
 */
public interface Executor extends java.util.concurrent.Executor {
}
