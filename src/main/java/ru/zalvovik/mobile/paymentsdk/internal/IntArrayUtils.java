/*
 * Helpers that step an int down and copy a prefix of SEQUENCE.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class IntArrayUtils {
    public static final int[] SEQUENCE = {1, 2, 3, 4};

    public static int decrement(int v) {
        if (v != 0) {
            return v - 1;
        }
        // decrement(0) throws NullPointerException via throw null.
        throw null;
    }

    public static int[] copyPrefix(int length) {
        int[] result = new int[length];
        // copyPrefix(2) gives {1, 2}; lengths above 4 make arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(SEQUENCE, 0, result, 0, length);
        return result;
    }
}
