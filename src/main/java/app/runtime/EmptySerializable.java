/*
 * Stateless serializable singleton reached through INSTANCE.
 */
package app.runtime;

import java.io.Serializable;

public final class EmptySerializable implements Serializable {
    public static final EmptySerializable INSTANCE = new EmptySerializable();
}
