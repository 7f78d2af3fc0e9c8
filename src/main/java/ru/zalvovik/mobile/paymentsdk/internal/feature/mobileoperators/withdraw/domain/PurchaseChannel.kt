package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** One channel a payment can be made through (a mobile operator's code). */
@Parcelize
@Serializable
internal data class PurchaseChannel(val purchaseChannel: String) : Parcelable
