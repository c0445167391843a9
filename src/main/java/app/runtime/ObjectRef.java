/*
 * Mutable single-slot box whose toString gives the element's text, or null when it is empty.
 */
package app.runtime;

import java.io.Serializable;

public final class ObjectRef implements Serializable {
    public Object element;

    public final String toString() {
        return String.valueOf(this.element);
    }
}
