package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** The SBP withdrawal's pocket choice ([SbpWithdrawFragment]): the pockets, the announcement, the payment. */
@Parcelize
internal data class PocketsArgs(
    val pockets: List<Pocket>,
    val announcements: AnnouncementsResponse?,
    val paymentSummary: PaymentSummary,
) : Parcelable
