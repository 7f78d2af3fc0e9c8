/*
 * Each quick sum option holds label text, an enabled flag and a rule for whether applying it keeps
 * the sum within a balance. withEnabled returns a modified copy rather than changing the option.
 * Comparisons use BigDecimal compareTo, so scale is ignored and 500.00 equals 500.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal

/**
 * A quick sum option: either sets an exact sum or increases the current one.
 */
internal sealed class QuickSumOption {

    data class Set(
        val sum: BigDecimal,
        override val text: String,
        override val isEnabled: Boolean = true,
    ) : QuickSumOption() {

        override fun canApply(currentSum: BigDecimal, balance: BigDecimal): Boolean {
            // currentSum is ignored here: Set(500) fits a balance of 500 but not one of 499.99.
            return sum <= balance
        }

        override fun withEnabled(enabled: Boolean): QuickSumOption {
            return copy(isEnabled = enabled)
        }
    }

    data class Increase(
        val increase: BigDecimal,
        override val text: String,
        override val isEnabled: Boolean = true,
    ) : QuickSumOption() {

        override fun canApply(currentSum: BigDecimal, balance: BigDecimal): Boolean {
            // For example, a current sum of 300 plus an increase of 200 gives 500, which fits a
            // balance of 500 but not one of 499.
            return (currentSum + increase) <= balance
        }

        override fun withEnabled(enabled: Boolean): QuickSumOption {
            return copy(isEnabled = enabled)
        }
    }

    abstract val text: String
    abstract val isEnabled: Boolean
    abstract fun canApply(currentSum: BigDecimal, balance: BigDecimal): Boolean
    abstract fun withEnabled(enabled: Boolean): QuickSumOption
}
