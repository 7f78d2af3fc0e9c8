/*
 * Carries a title and a list of payment descriptions that can move through kotlinx serialization
 * or an Android Parcel. writeToParcel writes the title, then the element count, then each element,
 * and ParcelCreator reads them back in that same order, so both sides must change together.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal data class PaymentDetail(
    val title: String,
    val description: ArrayList<PaymentDescription>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(description.size)
        for (value in description) out.writeParcelable(value, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetail> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<PaymentDetail> {

            override fun createFromParcel(parcel: Parcel): PaymentDetail = PaymentDetail(
                parcel.readString()!!,
                ArrayList<PaymentDescription>().apply {
                    // Reads the count that writeToParcel wrote first; a null title or element
                    // makes the !! throw NullPointerException.
                    repeat(parcel.readInt()) { _ ->
                        add(parcel.readParcelable<PaymentDescription>(PaymentDetail::class.java.classLoader)!!)
                    }
                }
            )

            override fun newArray(size: Int): Array<PaymentDetail?> = arrayOfNulls(size)
        }
    }
}
