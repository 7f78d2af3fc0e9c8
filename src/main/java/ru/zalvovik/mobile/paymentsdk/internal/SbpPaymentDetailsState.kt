/*
 * Parcelable summary of an SBP payment: the amount, the customer fee, and the recipient's phone,
 * name and bank. The fields are written and read by hand in one fixed order.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable

internal data class SbpPaymentDetailsState(
    val amount: String,
    val customerFeeAmount: String,
    val recipientPhone: String,
    val recipientName: String,
    val recipientBankName: String,
) : Parcelable {
    /**
     * Parcel fields are positional, so this write order has to match the read order in CREATOR
     * exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(amount)
            writeString(customerFeeAmount)
            writeString(recipientPhone)
            writeString(recipientName)
            writeString(recipientBankName)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SbpPaymentDetailsState> = object : Parcelable.Creator<SbpPaymentDetailsState> {
            // Each assertion throws if the parcel yields null for a field, which matches the
            // non-null String properties.
            override fun createFromParcel(parcel: Parcel) = SbpPaymentDetailsState(
                amount = parcel.readString()!!,
                customerFeeAmount = parcel.readString()!!,
                recipientPhone = parcel.readString()!!,
                recipientName = parcel.readString()!!,
                recipientBankName = parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<SbpPaymentDetailsState>(size)
        }
    }
}
