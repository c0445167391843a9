package futures;

import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * Stand-in for CameraX's Futures.transform: a future of the function's result, applied on the
 * executor; a failure passes through.
 */
public final class CharacteristicsReader {
    public static ProviderFuture transform(ProviderFuture input, Function<Object, Object> function, Executor executor) {
        ProviderFuture output = new ProviderFuture();
        input.addListener(() -> {
            try {
                output.complete(function.apply(input.get()));
            } catch (Exception e) {
                output.completeExceptionally(e);
            }
        }, executor);
        return output;
    }
}
