/*
 * Serializable description of a callable: its receiver, owning class, name, signature and a
 * top-level flag. The flag decides which class handle getReflected returns.
 */
package app.runtime;

import app.reflect.ReflectCallable;

import java.io.Serializable;

public abstract class CallableReference implements ReflectCallable, Serializable {
    public transient ReflectCallable reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public final ClassRef getReflected() {
        // Top-level callables get a plain ClassReferenceFallback wrapper. All others get a
        // ClassHandle from Reflection.
        if (this.isTopLevel) {
            return new ClassReferenceFallback(owner);
        }
        return Reflection.createKotlinClass(owner);
    }
}
