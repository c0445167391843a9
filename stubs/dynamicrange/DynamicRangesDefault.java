package dynamicrange;

import app.notification.NotificationParams;

/**
 * Stand-in for CameraX's dynamic ranges of a camera that reports none: standard range only.
 */
public final class DynamicRangesDefault {
    public static final NotificationParams INSTANCE = new NotificationParams();
}
