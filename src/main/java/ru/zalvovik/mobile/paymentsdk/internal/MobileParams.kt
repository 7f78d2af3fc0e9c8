/*
 * Bundles a payment summary with optional announcements and options into a Parcelable whose fields
 * are written and read by hand in one fixed order. writeToParcel puts the summary first, then, for
 * each nullable field, an int flag followed by the field only when the flag is 1.
 * MobileParamsCreator reads them back in that same order, so the two must be changed together.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal data class MobileParams(
    val summary: PaymentSummary,
    val announcementsResponse: AnnouncementsResponse?,
    val options: OptionsResponse?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        summary.writeToParcel(out, flags)
        // For example, with both nullable fields null the parcel holds the summary, then 0, then
        // 0, and nothing more.
        if (announcementsResponse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            announcementsResponse.writeToParcel(out, flags)
        }
        if (options == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            options.writeToParcel(out, flags)
        }
    }

    class MobileParamsCreator : Parcelable.Creator<MobileParams> {
        override fun createFromParcel(parcel: Parcel): MobileParams {
            return MobileParams(
                PaymentSummary.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<AnnouncementsResponse>().createFromParcel(parcel),
                if (parcel.readInt() != 0) OptionsResponse.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<MobileParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = MobileParamsCreator()
    }
}
