package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the bank-account screen starts with (the splash's OpenBankAccount label): the payment, its
 * saved accounts and whether a new account may be entered.
 */
@Parcelize
internal data class BankAccountParams(
    val paymentScenarioInfo: PaymentScenarioInfo,
    val pockets: List<Pocket>,
    val canAddNewBankAccount: Boolean,
) : Parcelable {

    val options get() = paymentScenarioInfo.options

    val config get() = paymentScenarioInfo.config

    val title: String get() = paymentScenarioInfo.paymentSummary.merchantName

    val channel: String get() = paymentScenarioInfo.paymentSummary.channel
}
