/*
 * Holds bank account details, every one optional, which kotlinx.serialization decodes with missing
 * fields set to null, and which Android components pass to each other as a Parcelable.
 * writeToParcel writes the seven strings in a fixed order. ResponseCreator reads them back by
 * position in that same order, so the two must change together.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal data class BankAccountInfoResponse(
    val recipientBic: String? = null,
    val recipientAccount: String? = null,
    val bankName: String? = null,
    val correspondentAccount: String? = null,
    val recipientName: String? = null,
    val paymentPurpose: String? = null,
    val allPaymentPurpose: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Null fields are written as null strings, so readString in createFromParcel returns them as
     * null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(recipientBic)
            writeString(recipientAccount)
            writeString(bankName)
            writeString(correspondentAccount)
            writeString(recipientName)
            writeString(paymentPurpose)
            writeString(allPaymentPurpose)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Android Parcelable mechanism looks up
         * by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BankAccountInfoResponse> = ResponseCreator()
    }

    class ResponseCreator : Parcelable.Creator<BankAccountInfoResponse> {
        override fun createFromParcel(parcel: Parcel): BankAccountInfoResponse {
            return BankAccountInfoResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BankAccountInfoResponse?> {
            return arrayOfNulls(size)
        }

    }
}
