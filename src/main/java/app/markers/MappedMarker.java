package app.markers;

/**
 * Marks a read-only view of a Java collection type.
 */
public interface MappedMarker {
}
