package config;

/**
 * Stand-in for a callback that takes a result.
 */
public interface ResultConsumer {
    void consume(Object result);
}
