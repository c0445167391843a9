/*
 * ClassRef that only wraps a Java class, for use when full Kotlin reflection is absent.
 */
package app.runtime;

public final class ClassReferenceFallback implements ClassRef {
    public final Class jClass;

    public ClassReferenceFallback(Class cls) {
        this.jClass = cls;
    }

    @Override
    public final Class getJavaClass() {
        return this.jClass;
    }

    public final boolean equals(Object obj) {
        // Two wrappers are equal exactly when they wrap equal classes.
        if ((obj instanceof ClassReferenceFallback) && RuntimeChecks.areEqual(this.jClass, ((ClassReferenceFallback) obj).jClass)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the wrapped class, matching equals. A null jClass throws here and in toString.
        return this.jClass.hashCode();
    }

    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
