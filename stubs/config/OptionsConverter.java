package config;

/**
 * Stand-in for CameraX's OptionsBundle.from: a copy that later changes to the source don't reach.
 */
public final class OptionsConverter {
    public static OptionsContainer convert(OptionsContainer source) {
        OptionsContainer copy = new OptionsContainer();
        copy.options.putAll(source.options);
        return copy;
    }
}
