/*
 * Generic factory helpers that return a new, empty HashMap or HashSet with its type arguments
 * inferred.
 */
package com.android.inputmethod.latin.utils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Typed empty collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<>();
    }
}
