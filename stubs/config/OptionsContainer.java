package config;

import java.util.HashMap;

/**
 * Stand-in for CameraX's MutableOptionsBundle: options by key; reading an absent one throws.
 */
public final class OptionsContainer implements CameraConfig {
    public final HashMap<OptionKey, Object> options = new HashMap<>();

    public static OptionsContainer create() {
        return new OptionsContainer();
    }

    public Object retrieveOption(OptionKey key) {
        if (!options.containsKey(key)) {
            throw new IllegalArgumentException("Option does not exist: " + key);
        }
        return options.get(key);
    }

    public void insertOption(OptionKey key, Object value) {
        options.put(key, value);
    }
}
