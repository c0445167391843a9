package collection;

import java.util.LinkedHashMap;

/**
 * Stand-in for AndroidX's ArrayMap: a map that keeps its keys in insertion order.
 */
public final class DataMap extends LinkedHashMap<String, String> {
}
