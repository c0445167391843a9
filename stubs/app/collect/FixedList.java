package app.collect;

/**
 * Stand-in for an immutable list: count items, read by index.
 */
public final class FixedList {
    public final Object[] items;
    public final int count;

    public FixedList(Object... items) {
        this.items = items.clone();
        this.count = items.length;
    }

    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return items[index];
    }
}
