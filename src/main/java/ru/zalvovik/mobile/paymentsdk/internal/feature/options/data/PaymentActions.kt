package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** How often the payment's actions are polled over http when the socket is not used (ms). */
@Serializable
internal data class PaymentActions(
    val httpPullingRate: Long = 4_000L
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) { writeLong(httpPullingRate) }
    }

    companion object {
        fun createDefault() = PaymentActions()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentActions> {
            override fun createFromParcel(parcel: Parcel) = PaymentActions(parcel.readLong())

            override fun newArray(size: Int): Array<PaymentActions?> = arrayOfNulls(size)
        }
    }
}
