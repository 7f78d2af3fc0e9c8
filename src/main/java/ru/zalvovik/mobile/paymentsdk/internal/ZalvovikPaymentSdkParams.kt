/*
 * Holds a payment id, an API key and a config, and rejects an empty id or key in init. The check
 * also runs when the object is rebuilt from a parcel. The parcel order is id, key, then config,
 * and the creator reads them back in that order.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable

internal data class ZalvovikPaymentSdkParams(
    val paymentId: String,
    val apiKey: String,
    val config: ZalvovikPaymentSdkContract.Payment.Config
) : Parcelable {

    init {
        checkNotEmpty(paymentId, "paymentId")
        // Only zero-length strings are rejected, so a string of spaces passes. The error message
        // names this argument as key, not apiKey.
        checkNotEmpty(apiKey, "key")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentId)
        parcel.writeString(apiKey)
        config.writeToParcel(parcel, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ZalvovikPaymentSdkParams> {

            override fun createFromParcel(parcel: Parcel): ZalvovikPaymentSdkParams = ZalvovikPaymentSdkParams(
                paymentId = parcel.readString()!!,
                apiKey = parcel.readString()!!,
                config = ZalvovikPaymentSdkContract.Payment.Config.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<ZalvovikPaymentSdkParams?> = arrayOfNulls(size)
        }

        private fun checkNotEmpty(value: String, name: String) {
            if (value.isEmpty()) {
                throw IllegalArgumentException("Argument $name cannot be empty")
            }
        }
    }
}
