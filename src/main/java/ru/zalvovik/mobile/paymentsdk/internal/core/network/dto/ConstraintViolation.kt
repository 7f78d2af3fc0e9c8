/*
 * Holds a field and description pair that kotlinx.serialization can serialize and that is also
 * written to Android Parcels by hand; it can be built in bulk from an ApiError's constraint
 * violations.
 */
package ru.zalvovik.mobile.paymentsdk.internal.core.network.dto

import android.os.Parcel
import android.os.Parcelable
import ru.zalvovik.mobile.core.api.ApiError

@kotlinx.serialization.Serializable
internal data class ConstraintViolation(
    val field: String,
    val description: String,
) : Parcelable {
    companion object {
        /**
         * Maps each violation one to one and keeps list order, so an empty list gives an empty
         * list.
         */
        fun fromApiError(apiError: ApiError): List<ConstraintViolation> =
            apiError.constraintViolations.map { ConstraintViolation(it.field, it.description) }

        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintViolation> = object : Parcelable.Creator<ConstraintViolation> {
            // Reads the two strings in the same order writeToParcel writes them, and a null read
            // throws NullPointerException.
            override fun createFromParcel(parcel: Parcel): ConstraintViolation = ConstraintViolation(
                field = parcel.readString()!!,
                description = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ConstraintViolation?> = arrayOfNulls(size)
        }
    }

    override fun toString(): String = "ConstraintViolation(field=$field, description=$description)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(field)
        out.writeString(description)
    }

    override fun describeContents(): Int = 0
}
