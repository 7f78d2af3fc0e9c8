package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

/**
 * Комбинирование хэш-кодов по формуле `(hash + x) * y`.
 */
public final class HashCombiner {

    /**
     * Arithmetic wraps on int overflow. For example, a list hash of 10 with bias 3 and multiplier
     * 31 gives 403. A null list throws.
     */
    public static int combineHash(List list, int bias, int multiplier) {
        int result = list.hashCode();
        return ((result + bias) * multiplier);
    }
}
