/*
 * Chooses the reflection backend once, when the class is first loaded.
 */
package app.runtime;

public abstract class Reflection {
    public static final ReflectionSupport factory;

    static {
        ReflectionSupport support = null;
        try {
            // Loads the full implementation by name. Each of the four caught failures leaves
            // support null, and the plain ReflectionSupport is used instead.
            support = (ReflectionSupport) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
            // Full reflection is not on the classpath; the fallback below is used
        }
        if (support == null) {
            support = new ReflectionSupport();
        }
        factory = support;
    }

    /**
     * Builds a new ClassHandle on every call without consulting factory, so two calls for one
     * class return distinct objects.
     */
    public static ClassHandle createKotlinClass(Class cls) {
        return new ClassHandle(cls);
    }
}
