/*
 * Holds a possibly null amount and whether the user typed it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal

internal data class AmountChanged(
    val amount: BigDecimal?,
    val isUserInput: Boolean,
)
