/*
 * Adds a string's hashCode to fieldHash, then multiplies; ("a", 3, 31) gives (97+3)*31 = 3100.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class HashUtils {

    public static int combineHash(String hashCode, int fieldHash, int multiplier) {
        return (hashCode.hashCode() + fieldHash) * multiplier;
    }
}
