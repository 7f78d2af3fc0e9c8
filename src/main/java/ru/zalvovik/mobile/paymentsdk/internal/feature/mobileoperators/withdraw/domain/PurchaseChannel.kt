package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** One channel a payment can be made through, by its name (a mobile operator). */
@Parcelize
@Serializable
internal data class PurchaseChannel(val name: String) : Parcelable
