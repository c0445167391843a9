package app.update;

/**
 * Stand-in for Play Core's holder of the process's update component.
 */
public final class UpdateComponentRegistry {
    public static UpdateComponent instance;
}
