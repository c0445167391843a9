package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Stand-in for Guava's ListenableFuture: a listener runs on its executor once the future is done.
 */
public class ProviderFuture extends CompletableFuture<Object> {
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((result, error) -> executor.execute(listener));
    }
}
