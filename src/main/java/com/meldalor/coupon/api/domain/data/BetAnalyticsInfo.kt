/*
 * Only the source's constant name goes into the parcel, and valueOf rebuilds it, so reading
 * depends on the constant names rather than on value.
 */
package com.meldalor.coupon.api.domain.data

import android.os.Parcel
import android.os.Parcelable

/** Analytics facts kept with a coupon item: where its quote was added from. */
data class BetAnalyticsInfo(
    val source: BetSource
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BetAnalyticsInfo> {
            // A null string or an unknown name throws here.
            override fun createFromParcel(parcel: Parcel) =
                BetAnalyticsInfo(BetSource.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<BetAnalyticsInfo>(size)
        }
    }
}
