package app.messaging;

/**
 * Holds one shared component; it starts as the boxed int it is made with.
 */
public final class ComponentHolder {
    public Object value;

    public ComponentHolder(int value) {
        this.value = value;
    }
}
