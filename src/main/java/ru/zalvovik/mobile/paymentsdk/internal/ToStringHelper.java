package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Ends a data-class style toString: the last value, then the closing character.
 */
final class ToStringHelper {

    private ToStringHelper() {
    }

    static String appendLast(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }
}
