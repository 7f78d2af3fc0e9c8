/*
 * Wraps error data so a coupon update failure can travel in a Parcel, writing it with Java
 * serialization and reading it back through CREATOR.
 */
package com.meldalor.coupon.api.domain.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.data.IErrorData
import java.io.Serializable

class CouponUpdateError(
    val errorData: IErrorData
): Parcelable {

    constructor(parcel: Parcel): this(parcel.readSerializable() as IErrorData)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The error data must be Serializable when written, or this cast throws.
        parcel.writeSerializable(errorData as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CouponUpdateError> {

            override fun createFromParcel(parcel: Parcel): CouponUpdateError {
                return CouponUpdateError(parcel)
            }

            override fun newArray(size: Int): Array<CouponUpdateError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
