package app.update;

/**
 * Stand-in for Play Core's update component, which provides the AppUpdateContext.
 */
public final class UpdateComponent {
    public final UpdateModule managerProvider;

    public UpdateComponent(UpdateModule module) {
        this.managerProvider = module;
    }
}
