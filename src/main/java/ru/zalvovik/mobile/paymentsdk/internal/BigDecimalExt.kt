/*
 * Null-safe BigDecimal helpers: null becomes zero, or an empty string when formatted; otherwise
 * MoneyAmount does the formatting.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal

internal fun BigDecimal?.orZero(): BigDecimal {
    return this ?: BigDecimal.ZERO
}

internal fun BigDecimal?.format(): String {
    return when {
        this != null -> MoneyAmount(this).formatAmount()
        else -> ""
    }
}
