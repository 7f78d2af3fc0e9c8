/*
 * Bundles a payment summary, a pocket list, an add-card flag, optional announcements, optional
 * options and an optional offer URL into one Parcelable value. writeToParcel lays the fields out
 * in a fixed order and CREATOR.createFromParcel reads them back in that same order. Lists carry a
 * size prefix and nullable nested objects a 0/1 presence flag, so the writer and reader must
 * always be changed together.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal data class CardsParams(
    val summary: PaymentSummary,
    val pockets: List<Pocket>,
    val canAddCard: Boolean,
    val announcementsResponse: AnnouncementsResponse?,
    val options: OptionsResponse?,
    val offerUrl: String?
) : Parcelable {
    /**
     * The write order is the wire format: a Parcel holds no field names, so createFromParcel must
     * read in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        summary.writeToParcel(parcel, flags)
        // The count goes first so the reader knows how many Pocket entries follow; two pockets
        // write 2, then each pocket's own fields.
        parcel.writeInt(pockets.size)
        pockets.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (canAddCard) 1 else 0)
        // The 0/1 flag tells the reader whether to call the nested creator or return null.
        if (announcementsResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            announcementsResponse.writeToParcel(parcel, flags)
        }
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            options.writeToParcel(parcel, flags)
        }
        // writeString accepts null, so offerUrl needs no presence flag and reads back as null.
        parcel.writeString(offerUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardsParams> {
        override fun createFromParcel(parcel: Parcel): CardsParams {
            val summary = PaymentSummary.CREATOR.createFromParcel(parcel)
            // An empty list was written as 0, so repeat runs zero times and pockets stays empty.
            val pocketSize = parcel.readInt()
            val pockets = mutableListOf<Pocket>()
            repeat(pocketSize) {
                pockets.add(Pocket.CREATOR.createFromParcel(parcel))
            }
            // Any nonzero int reads as true, which matches the 1 the writer uses.
            val canAddCard = parcel.readInt() != 0
            val announcement = if (parcel.readInt() == 0) null else parcelableCreator<AnnouncementsResponse>().createFromParcel(parcel)
            val options = if (parcel.readInt() == 0) null else OptionsResponse.CREATOR.createFromParcel(parcel)
            val offerUrl = parcel.readString()
            return CardsParams(summary, pockets, canAddCard, announcement, options, offerUrl)
        }

        override fun newArray(size: Int): Array<CardsParams?> {
            return arrayOfNulls(size)
        }
    }
}
