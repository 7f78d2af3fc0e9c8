/*
 * Holds the two bank-pay switches. Both are off when the JSON leaves them out or when
 * createDefault builds the value. They are parcelled by hand as two ints, enabled first and hidden
 * second.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** Whether paying with the bank-pay app is offered, and whether its phone field is hidden. */
@Serializable
internal data class SberPay(
    val enabled: Boolean = false,
    val hidden: Boolean = false,
) : Parcelable {

    val isEnabled: Boolean get() = enabled

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) { writeInt(if (enabled) 1 else 0); writeInt(if (hidden) 1 else 0) }
    }

    companion object {
        fun createDefault() = SberPay()

        @JvmField
        val CREATOR = object : Parcelable.Creator<SberPay> {
            // Reads the ints in the order writeToParcel wrote them, and any non-zero int counts as
            // true. If either side's order changed, enabled and hidden would swap.
            override fun createFromParcel(parcel: Parcel) = SberPay(parcel.readInt() != 0, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<SberPay?> = arrayOfNulls(size)
        }
    }
}
