/*
 * Anything that can hand back the Java Class it refers to.
 */
package app.runtime;

public interface ClassRef {
    Class getJavaClass();
}
