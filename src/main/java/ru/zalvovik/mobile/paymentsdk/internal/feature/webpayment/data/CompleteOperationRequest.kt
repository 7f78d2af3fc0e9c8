/*
 * Serializable body completing an operation with an optional SMS code and an optional amount.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

@Serializable
internal data class CompleteOperationRequest(
    val smsCode: String?,
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal? = null
) {
    /**
     * Amount-first overload that forwards both values into the primary constructor's order.
     */
    constructor(amount: BigDecimal?, smsCode: String?) : this(smsCode, amount)
}
