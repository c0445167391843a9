package camera;

/**
 * Stand-in for CameraX's Preview use case, the target class of a preview configuration.
 */
public final class PreviewUseCase {
}
