package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The payment details modes that the withdrawal screens open [WithdrawalCaseFragmentFactory] with: a
 * payment's details (the bank's logo and icon flag) or a withdrawal's details (no logo).
 */
internal sealed class TransitCaseParams : PaymentDetailsMode() {

    override val title: Int get() = R.string.cp_payment_details

    @Parcelize
    data class Default(override val logoUrl: String?, override val isIconVisible: Boolean) : TransitCaseParams()

    @Parcelize
    data class PaymentDetails(override val isIconVisible: Boolean) : TransitCaseParams() {
        override val logoUrl: String? get() = null
    }
}

/** The payment details screen, under the name the withdrawal screens give it. */
internal typealias WithdrawalCaseFragment = PaymentDetailsFragment
