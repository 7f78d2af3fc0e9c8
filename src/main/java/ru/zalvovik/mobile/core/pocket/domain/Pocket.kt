/*
 * Holds one pocket's name, channel and optional card, account and balance details, and can be
 * passed as an Android Parcelable or encoded with kotlinx.serialization.
 */
package ru.zalvovik.mobile.core.pocket.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only pocketName and channel lack defaults, so decoding needs just those two; absent optional
 * fields become null or false.
 */
@Parcelize
@Serializable
data class Pocket(
    val pocketCode: String? = null,
    val pocketName: String,
    val channel: String,
    val expirationDate: String? = null,
    val canUnbindPocket: Boolean = false,
    val bin: Bin? = null,
    val recipientBic: String? = null,
    val recipientAccount: String? = null,
    val isDigitalCard: Boolean = false,
    val pocketBalance: Double? = null,
    val sberPocketId: String? = null,
) : Parcelable
