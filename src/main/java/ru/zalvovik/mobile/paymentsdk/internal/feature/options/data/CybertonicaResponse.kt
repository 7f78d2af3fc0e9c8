/*
 * Carries the anti-fraud switch and its token. In JSON, missing fields decode as off with no
 * token, which is the same value createDefault returns. For parcels, the writer and CREATOR are
 * hand-written and must keep one field order.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** Whether the anti-fraud check runs for this payment, and the token it runs with. */
@Serializable
internal data class CybertonicaResponse(
    val enabled: Boolean = false,
    val token: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written first, as 1 or 0, and the token second. createFromParcel reads them
        // in that order and treats any non-zero int as true.
        with(dest) { writeInt(if (enabled) 1 else 0); writeString(token) }
    }

    companion object {
        fun createDefault() = CybertonicaResponse()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CybertonicaResponse> {
            override fun createFromParcel(parcel: Parcel) = CybertonicaResponse(parcel.readInt() != 0, parcel.readString())

            override fun newArray(size: Int): Array<CybertonicaResponse?> = arrayOfNulls(size)
        }
    }
}
