package config;

/**
 * Stand-in for CameraX's readable configuration type.
 */
public interface CameraConfig {
}
