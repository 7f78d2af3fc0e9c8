package ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer

/**
 * The customer's fee for the payment's [amount] through a channel. The payment screens read it as
 * customerFeesAmount and amountWithFees; the SMS-code case writes amount and fee into its parcel.
 */
@Serializable
internal data class FeesResponse(
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class)
    val fee: BigDecimal,
) : Parcelable {

    val customerFeesAmount: BigDecimal get() = fee

    val amountWithFees: BigDecimal get() = amount + fee

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(amount)
        dest.writeSerializable(fee)
    }

    companion object {
        /** Reads what writeToParcel (and the SMS-code case) wrote: amount, then fee. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeesResponse> {
            override fun createFromParcel(parcel: Parcel) =
                FeesResponse(parcel.readSerializable() as BigDecimal, parcel.readSerializable() as BigDecimal)

            override fun newArray(size: Int): Array<FeesResponse?> = arrayOfNulls(size)
        }
    }
}
