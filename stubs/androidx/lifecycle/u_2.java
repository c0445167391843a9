package androidx.lifecycle;

/**
 * Stand-in for AndroidX's LifecycleRegistry: the owner's current state.
 */
public final class u_2 {
    public final s_2 owner;
    public String state = "INITIALIZED";

    public u_2(s_2 owner) {
        this.owner = owner;
    }

    // Marks the owner created, as it is while its state is saved.
    public void g() {
        state = "CREATED";
    }
}
