/*
 * Parcelable bundle of the payment summary, optional announcements and a flag for starting the
 * pocket on init, so the three can travel together through a parcel.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

@Parcelize
internal data class SbpRefillParams(
    val paymentSummary: PaymentSummary,
    val announcementsResponse: AnnouncementsResponse?,
    val startPocketOnInit: Boolean
) : Parcelable
