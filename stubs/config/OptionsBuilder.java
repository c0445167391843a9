package config;

/**
 * Stand-in for CameraX's use case configuration type and its capture type key.
 */
public interface OptionsBuilder {
    OptionKey USE_CASE_TYPE = new OptionKey("camerax.core.useCase.captureType");
}
