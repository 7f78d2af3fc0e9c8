/*
 * Holds a money value with its currency and makes it Parcelable so it can travel through Android
 * parcels. The currency falls back to RUB only when the constructor omits it, and both fields are
 * written as Serializable objects.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal
import java.util.Currency

internal data class Amount2(
    val value: BigDecimal,
    val currency: Currency = Currency.getInstance("RUB"),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(value)
        parcel.writeSerializable(currency)
    }

    override fun toString(): String = "Amount(value=$value, currency=$currency)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Amount2> = object : Parcelable.Creator<Amount2> {
            // Reads the fields back in the order writeToParcel wrote them, value first and then
            // currency. Changing either order alone breaks the casts.
            override fun createFromParcel(source: Parcel) = Amount2(
                value = source.readSerializable() as BigDecimal,
                currency = source.readSerializable() as Currency
            )

            override fun newArray(size: Int): Array<out Amount2?> = arrayOfNulls(size)
        }
    }
}
