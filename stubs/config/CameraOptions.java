package config;

/**
 * Stand-in for CameraX's image output configuration key of the mode.
 */
public final class CameraOptions {
    public static final OptionKey MODE = new OptionKey("camerax.core.imageOutput.mode");
}
