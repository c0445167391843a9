package builder;

import config.CameraConfig;
import config.OptionsBuilder;

/**
 * Stand-in for CameraX's configuration builder type.
 */
public interface ConfigMarker {
    CameraConfig getConfig();

    OptionsBuilder getOptions();
}
