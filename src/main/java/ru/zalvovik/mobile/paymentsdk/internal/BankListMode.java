package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Режим отображения списка банков.
 */
public enum BankListMode {
    /**
     * Declaration order fixes ordinal values, so reordering changes them.
     */
    ALL_BANKS,
    SEARCH,
    EMPTY_SEARCH
}
