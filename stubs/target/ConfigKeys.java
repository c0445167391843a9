package target;

import config.OptionKey;

/**
 * Stand-in for CameraX's target configuration keys.
 */
public final class ConfigKeys {
    public static final OptionKey TARGET_CLASS = new OptionKey("camerax.core.target.class");
    public static final OptionKey ID = new OptionKey("camerax.core.target.name");
}
