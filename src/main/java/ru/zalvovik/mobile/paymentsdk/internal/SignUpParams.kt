/*
 * Carries a payment id across a Parcel. Equality, hash code and string form all depend only on
 * that id.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable

internal class SignUpParams(
    val paymentId: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The single string written here is the one createFromParcel reads back, so the two must
        // change together.
        dest.writeString(paymentId)
    }

    override fun toString(): String = "SignUpParams(paymentId=$paymentId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignUpParams) return false
        if (paymentId != other.paymentId) return false
        return true
    }

    override fun hashCode(): Int {
        return paymentId.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<SignUpParams> {
        override fun createFromParcel(parcel: Parcel): SignUpParams {
            // If the parcel holds a null string, !! throws here instead of creating params without
            // an id.
            return SignUpParams(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SignUpParams?> {
            return arrayOfNulls(size)
        }
    }
}
