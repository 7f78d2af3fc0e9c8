/*
 * Carries the payment id, pockets, optional announcements, summary and options as one Parcelable
 * value. @Parcelize generates the writing and reading code, so each field type must itself be
 * parcelable.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

@Parcelize
internal data class SbpRefillSelectPocketParams(
    val paymentId: String,
    val pockets: List<Pocket>,
    val announcementsResponse: AnnouncementsResponse?,
    val paymentSummary: PaymentSummary,
    val optionsResponse: OptionsResponse
) : Parcelable
