/*
 * Carries a reply's remaining seconds; serializable and Parcelable, using 179 when the field is
 * absent.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
internal data class SendMessageResponse(@Suppress("MagicNumber") val remainingSeconds: Long = 179) : Parcelable
