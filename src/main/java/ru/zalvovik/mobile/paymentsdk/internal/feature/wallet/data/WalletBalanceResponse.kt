package ru.zalvovik.mobile.paymentsdk.internal.feature.wallet.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Ответ на запрос баланса.
 *
 * @property total Общий баланс
 * @property items Список элементов баланса
 * */
@Parcelize
@Serializable
internal data class WalletBalanceResponse(
    val total: Int,
    val items: List<WalletBalanceItemResponse>,
) : Parcelable
