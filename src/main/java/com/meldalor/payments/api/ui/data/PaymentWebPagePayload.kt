/*
 * Carries the page URL, the payment type and the screen the deposit came from through a parcel as
 * three strings. The enums are stored by name and rebuilt with valueOf.
 */
package com.meldalor.payments.api.ui.data

import android.os.Parcel
import android.os.Parcelable

/** A payment-system web page opened inside the payment screen, and which payment it belongs to. */
data class PaymentWebPagePayload(
    val url: String,
    val paymentType: PaymentType,
    val depositFromScreen: PaymentPayload.DepositFromScreen?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * A missing depositFromScreen is written as a null string, and createFromParcel turns that
     * null back into null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(paymentType.name)
        parcel.writeString(depositFromScreen?.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentWebPagePayload> = object : Parcelable.Creator<PaymentWebPagePayload> {
            override fun createFromParcel(parcel: Parcel): PaymentWebPagePayload = PaymentWebPagePayload(
                url = parcel.readString()!!,
                paymentType = PaymentType.valueOf(parcel.readString()!!),
                depositFromScreen = parcel.readString()?.let { PaymentPayload.DepositFromScreen.valueOf(it) }
            )

            override fun newArray(size: Int): Array<PaymentWebPagePayload?> = arrayOfNulls(size)
        }
    }
}
