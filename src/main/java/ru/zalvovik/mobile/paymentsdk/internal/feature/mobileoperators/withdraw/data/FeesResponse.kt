package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/** The customer's fees for a payment through a channel, and the amount with them. */
@Parcelize
@Serializable
internal data class FeesResponse(
    @Serializable(with = BigDecimalSerializer::class)
    val customerFeesAmount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class)
    val amountWithFees: BigDecimal,
) : Parcelable
