/*
 * Carries whether the payment button is pinned and a token validation timeout as a value object
 * that can go through kotlinx.serialization or an Android Parcel. Omitted values fall back to true
 * and 2000, both in the constructor and in createDefault. Parcel writing and reading use the same
 * order of two ints.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal class MobileOptions(
    val isPaymentButtonPinned: Boolean = true,
    val mirPayValidateTokenTimeout: Int = DEFAULT_MIR_PAY_TOKEN_VALIDATION_TIMEOUT
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileOptions) return false
        if (isPaymentButtonPinned != other.isPaymentButtonPinned) return false
        if (mirPayValidateTokenTimeout != other.mirPayValidateTokenTimeout) return false
        return true
    }

    override fun hashCode(): Int {
        // The flag starts the hash as 1 or 0, so a default instance hashes to 31 * 1 + 2000 =
        // 2031.
        var result = if (isPaymentButtonPinned) 1 else 0
        result = 31 * result + mirPayValidateTokenTimeout.hashCode()
        return result
    }

    override fun toString() = "MobileOptions(" +
            "isPaymentButtonPinned=$isPaymentButtonPinned" +
            ", mirPayValidateTokenTimeout=$mirPayValidateTokenTimeout" +
            ")"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The flag is stored as an int, and the reader treats any nonzero value as true.
            writeInt(if (isPaymentButtonPinned) 1 else 0)
            writeInt(mirPayValidateTokenTimeout)
        }
    }

    companion object {
        private const val DEFAULT_MIR_PAY_TOKEN_VALIDATION_TIMEOUT = 2000

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MobileOptions> {
            override fun createFromParcel(parcel: Parcel) =
                MobileOptions(
                    parcel.readInt() != 0,
                    parcel.readInt()
                )

            override fun newArray(size: Int): Array<MobileOptions?> = arrayOfNulls(size)
        }

        /**
         * Same as the no-argument constructor, giving a pinned button and a 2000 timeout.
         */
        fun createDefault() = MobileOptions()
    }
}
