/*
 * Read-only Iterator over a fixed Object array, moving forward from index 0.
 */
package app.runtime;

import app.markers.MappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator, MappedMarker {
    public int index;
    public final Object[] array;

    public ArrayIterator(Object[] array) {
        this.array = array;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Advances the index before reading so that one call both returns an element and moves
        // past it.
        try {
            Object[] values = this.array;
            int i = this.index;
            this.index = i + 1;
            return values[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment when reading fails, so the index stays at the array length.
            // Example: for length 2, a third next() leaves the index at 2 and throws
            // NoSuchElementException every time.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
