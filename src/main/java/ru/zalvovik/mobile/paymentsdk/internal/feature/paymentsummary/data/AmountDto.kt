/*
 * Serializable money amount whose BigDecimal value is encoded through BigDecimalSerializer.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

@Serializable
internal data class AmountDto private constructor(
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal,
    val currency: String
) {
    /**
     * This is the only non-private constructor, so amounts built in code always carry "RUR";
     * decoding still takes the currency from the payload.
     */
    constructor(amount: BigDecimal) : this(amount, "RUR")
}
