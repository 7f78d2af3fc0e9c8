/*
 * Carries a payment summary and optional announcements as a hand-written Parcelable. writeToParcel
 * and CREATOR must keep the same order: the summary first, then an int flag, then the
 * announcements only when they are present.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal data class TinkoffPayParams(
    val paymentSummary: PaymentSummary,
    val announcementsResponse: AnnouncementsResponse?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        paymentSummary.writeToParcel(parcel, flags)
        // Writing 0 marks null, so the reader skips the announcements. The reader treats any
        // nonzero flag as present and reads the announcements.
        if (announcementsResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            announcementsResponse.writeToParcel(parcel, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TinkoffPayParams> {
            override fun createFromParcel(parcel: Parcel): TinkoffPayParams = TinkoffPayParams(
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(parcel),
                announcementsResponse = if (parcel.readInt() == 0) null else parcelableCreator<AnnouncementsResponse>().createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<TinkoffPayParams?> = arrayOfNulls(size)
        }
    }
}
