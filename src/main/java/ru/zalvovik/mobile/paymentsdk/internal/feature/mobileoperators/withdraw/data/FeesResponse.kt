package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/** The customer's fees for a payment through a channel, and the amount with them. */
@Serializable
internal data class FeesResponse(
    @Serializable(with = BigDecimalSerializer::class)
    val customerFeesAmount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class)
    val amountWithFees: BigDecimal,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(customerFeesAmount.toPlainString())
        dest.writeString(amountWithFees.toPlainString())
    }

    companion object {
        /** Read by the SMS-code case's parcel code, which writes the fees inline. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeesResponse> {
            override fun createFromParcel(parcel: Parcel) =
                FeesResponse(BigDecimal(parcel.readString()!!), BigDecimal(parcel.readString()!!))

            override fun newArray(size: Int): Array<FeesResponse?> = arrayOfNulls(size)
        }
    }
}
