/*
 * Holds two footer flags, both false by default, that can move through kotlinx serialization or an
 * Android Parcel.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal data class FooterLayout(
    val hasOffer: Boolean = false,
    val hasSecurityInfo: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints, 1 for true and 0 for false; createFromParcel treats any
     * nonzero value as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (hasOffer) 1 else 0)
        out.writeInt(if (hasSecurityInfo) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FooterLayout> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<FooterLayout> {
            // Arguments are positional, so the first int read becomes hasOffer and the second
            // becomes hasSecurityInfo, matching the write order.
            override fun createFromParcel(parcel: Parcel): FooterLayout = FooterLayout(
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<FooterLayout?> = arrayOfNulls(size)
        }
    }
}
