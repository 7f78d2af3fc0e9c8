/*
 * Defines Parcelable transfer payloads: a sealed base with two data classes that read and write
 * their own fields by hand. Each secondary constructor reads fields in exactly the order its
 * writeToParcel writes them. Nested PaymentSummary, PaymentFees and Pocket values go through their
 * own writers and CREATORs. Any field that is added, removed or reordered must therefore change on
 * both sides together, or later reads pick up the wrong bytes.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal sealed class PaymentTransfer : Parcelable {

    data class WalletC2cTransfer(
        val operationId: Long,
        val userPhoneNumber: String,
        val recipientBankName: String,
        val recipientPhoneNumber: String,
        val recipientName: String,
        val message: String?,
        val paymentSummary: PaymentSummary,
        val paymentFees: PaymentFees?,
        val hideSbpLogo: Boolean
    ) : PaymentTransfer() {
        /**
         * The required strings are unwrapped with !!, so a null at those positions throws while
         * reading. Only message may come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            PaymentSummary.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else PaymentFees.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(operationId)
            out.writeString(userPhoneNumber)
            out.writeString(recipientBankName)
            out.writeString(recipientPhoneNumber)
            out.writeString(recipientName)
            out.writeString(message)
            paymentSummary.writeToParcel(out, flags)
            // A 0 or 1 marker comes before the optional fees so the reader knows whether a
            // PaymentFees block follows. For example, null fees write only 0, and the constructor
            // then returns null without reading further.
            if (paymentFees == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                paymentFees.writeToParcel(out, flags)
            }
            // The Boolean travels as an int, and any nonzero value reads back as true.
            out.writeInt(if (hideSbpLogo) 1 else 0)
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android
         * parceling looks up.
         */
        companion object CREATOR : Parcelable.Creator<WalletC2cTransfer> {
            override fun createFromParcel(parcel: Parcel): WalletC2cTransfer {
                return WalletC2cTransfer(parcel)
            }

            override fun newArray(size: Int): Array<WalletC2cTransfer?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class BookmakerC2c(
        val recipientPhoneNumber: String,
        val recipientName: String,
        val recipientBankName: String,
        val message: String,
        val paymentSummary: PaymentSummary,
        val selectedPocket: Pocket,
        val selectedBankId: String
    ) : PaymentTransfer() {

        /**
         * Reads fields in the same order as writeToParcel. Every field here is required, so no
         * presence markers are written, and a null string fails at !!.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            PaymentSummary.CREATOR.createFromParcel(parcel),
            Pocket.CREATOR.createFromParcel(parcel),
            parcel.readString()!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(recipientPhoneNumber)
            out.writeString(recipientName)
            out.writeString(recipientBankName)
            out.writeString(message)
            paymentSummary.writeToParcel(out, flags)
            selectedPocket.writeToParcel(out, flags)
            out.writeString(selectedBankId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BookmakerC2c> {
            override fun createFromParcel(parcel: Parcel): BookmakerC2c {
                return BookmakerC2c(parcel)
            }

            override fun newArray(size: Int): Array<BookmakerC2c?> {
                return arrayOfNulls(size)
            }
        }
    }
}
