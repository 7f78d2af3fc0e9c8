/*
 * Describes a withdrawal to a bank account as a parcelable sealed type, so it can be passed
 * between Android components. A new account carries its own account, BIC and purpose and never has
 * a pocket code. A saved account takes its account, BIC and pocket code from its Pocket and has no
 * purpose.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal sealed class BankAccountWithdrawal : Parcelable {
    abstract val channel: String
    abstract val recipientAccount: String
    abstract val recipientBic: String
    abstract val paymentPurpose: String?
    internal abstract val pocketCode: String?

    @Parcelize
    internal data class NewBankAccountWithdrawal(
        override val channel: String,
        override val recipientAccount: String,
        override val recipientBic: String,
        override val paymentPurpose: String?,
        val rememberPocket: Boolean,
    ) : BankAccountWithdrawal() {
        override val pocketCode: String?
            get() = null
    }

    @Parcelize
    internal data class SavedBankAccountWithdrawal(
        val pocket: Pocket,
        override val channel: String,
    ) : BankAccountWithdrawal() {
        override val pocketCode: String?
            get() = pocket.pocketCode
        /**
         * Throws NullPointerException if the pocket has no recipient account. The BIC getter below
         * does the same, so a saved withdrawal needs a pocket with both set.
         */
        override val recipientAccount: String
            get() = pocket.recipientAccount!!
        override val recipientBic: String
            get() = pocket.recipientBic!!
        override val paymentPurpose: String?
            get() = null
    }
}
