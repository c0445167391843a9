package config;

/**
 * Stand-in for CameraX's preview configuration over its options.
 */
public final class OptionsAdapter implements OptionsBuilder {
    public final OptionsContainer options;

    public OptionsAdapter(OptionsContainer options) {
        this.options = options;
    }
}
