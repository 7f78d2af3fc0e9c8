/*
 * Holds a fixed list of repeating weights; element i is 7, 1 or 3 when i mod 3 is 0, 1 or 2, so
 * index 4 gives 1.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CyclicPatternHolder {
    // Повторяющиеся коэффициенты 7, 1, 3, всего 23 значения.
    public static final List<Integer> cyclicPattern = CollectionsKt.listOf(7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1);
}
