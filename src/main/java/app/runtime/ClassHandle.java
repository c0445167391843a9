/*
 * Wraps a Java Class so it can be passed wherever a ClassRef is expected.
 */
package app.runtime;

public final class ClassHandle implements ClassRef {
    public final Class jClass;

    public ClassHandle(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJavaClass() {
        return this.jClass;
    }
}
