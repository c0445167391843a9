package config;

/**
 * Stand-in for CameraX's Config.Option: a configuration key, compared by identity.
 */
public final class OptionKey {
    public final String id;

    public OptionKey(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
