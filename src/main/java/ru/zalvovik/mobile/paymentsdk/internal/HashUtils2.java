/*
 * Single arithmetic helper for combining hash values.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class HashUtils2 {

    /**
     * Integer.hashCode(int) is the value itself: hash 7, number 3, index 31 gives (3 + 7) * 31 =
     * 310; index 0 always gives 0, and large values wrap on overflow.
     */
    public static int combineHash(int hash, int number, int index) {
        return (number + Integer.hashCode(hash)) * index;
    }
}
