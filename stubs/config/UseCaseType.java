package config;

/**
 * Stand-in for CameraX's capture type of a use case.
 */
public enum UseCaseType {
    PREVIEW
}
