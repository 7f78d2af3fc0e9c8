package ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** GET info/bin/{bin}: the card's payment system and issuing bank. */
@Serializable
internal data class BinResponse(
    val brand: String? = null,
    val bankCode: String? = null,
    val bankName: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brand)
        dest.writeString(bankCode)
        dest.writeString(bankName)
    }

    companion object {
        /** Read by the pocket's parcel code, which writes the bin inline. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BinResponse> {
            override fun createFromParcel(parcel: Parcel) =
                BinResponse(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<BinResponse?> = arrayOfNulls(size)
        }
    }
}
