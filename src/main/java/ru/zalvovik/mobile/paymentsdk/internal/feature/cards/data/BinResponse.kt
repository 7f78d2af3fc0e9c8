package ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** GET info/bin/{bin}: the card's payment system and issuing bank. */
@Serializable
@Parcelize
internal data class BinResponse(
    val brand: String? = null,
    val bankCode: String? = null,
    val bankName: String? = null,
) : Parcelable
