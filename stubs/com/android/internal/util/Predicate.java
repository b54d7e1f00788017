/*
 * Shim for a hidden platform interface that Fresco 0.11 names (Fresco.initialize) and that newer
 * Android platforms, the host here among them, no longer ship.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
