package ru.zalvovik.mobile.core.pocket.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Внутренний идентификатор карты
 * @param brand – платежная система
 * @param bankCode – код банка
 * @param bankName – название банка
 */
@Parcelize
@Serializable
data class Bin(
    val brand: String? = null,
    val bankCode: String? = null,
    val bankName: String? = null
) : Parcelable
