package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * How the payment's actions are watched: the socket's heart-beats, the one wanted back from the
 * server and the one sent to it (ms, 0: none; OptionsFlowCollector hands them to the socket), and
 * how often the actions are polled over http when the socket is not used (ms).
 */
@Serializable
internal data class PaymentActions(
    val socketIncomingHeartBeat: Int = 0,
    val socketOutgoingHeartBeat: Int = 0,
    val httpPullingRate: Long = 4_000L
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(socketIncomingHeartBeat)
            writeInt(socketOutgoingHeartBeat)
            writeLong(httpPullingRate)
        }
    }

    companion object {
        fun createDefault() = PaymentActions()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentActions> {
            override fun createFromParcel(parcel: Parcel) = PaymentActions(parcel.readInt(), parcel.readInt(), parcel.readLong())

            override fun newArray(size: Int): Array<PaymentActions?> = arrayOfNulls(size)
        }
    }
}
