/*
 * Carries a payment amount and optional fees and stores both in a Parcel as serialized BigDecimal
 * values.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

internal data class PaymentFees(
    val amount: BigDecimal,
    val fees: BigDecimal?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes amount first, then fees. createFromParcel reads in the same order, so reordering
     * either side breaks restoring. A null fees value is written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(amount)
        writeSerializable(fees)
    }

    companion object CREATOR : Parcelable.Creator<PaymentFees> {
        override fun createFromParcel(source: Parcel) = with(source) {
            PaymentFees(
                amount = readSerializable() as BigDecimal,
                fees = readSerializable() as BigDecimal?,
            )
        }

        override fun newArray(size: Int): Array<PaymentFees?> = arrayOfNulls(size)
    }
}
