/*
 * Holds one wallet's id, statuses, identification level, currency and available balance, decodable
 * by kotlinx serialization and passable as an Android Parcelable.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.wallet.data

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/**
 * userStatus and pspIdentificationLevel default to null when missing; availableBalance goes
 * through BigDecimalSerializer.
 */
@Parcelize
@Serializable
internal data class WalletBalanceItemResponse(
    val walletId: String,
    val userStatus: String? = null,
    val walletStatus: String,
    val pspIdentificationLevel: String? = null,
    val currency: String?,
    @Serializable(with = BigDecimalSerializer::class) val availableBalance: BigDecimal,
) : Parcelable
