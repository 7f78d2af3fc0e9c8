/*
 * Maps fee data for the entered amount onto the amount-input screen state. invoke acts as a
 * reducer: it returns a copy of the incoming state with quick-sum presets up to maxAmount, a
 * min/max hint, fee or error text, and the button and message-input flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.walletwithdrawalc2c.domain.FeesByAmount

internal class FeesStateUpdater(
    private val feesByAmount: FeesByAmount,
    private val feeFormatter: AmountInputViewModel,
    private val amount: BigDecimal,
    private val hideFeeHint: Boolean,
) : Function1<AmountInputViewState, AmountInputViewState> {
    override fun invoke(it: AmountInputViewState): AmountInputViewState {
        val isAmountValid = feesByAmount.isAmountValid
        // Exactly one of these two carries amountDescription. It is the error text when the amount
        // is invalid and the hint text otherwise.
        val amountErrorText = if (isAmountValid) "" else feesByAmount.amountDescription
        val amountHintText = if (isAmountValid) feesByAmount.amountDescription else ""
        val hintText = feeFormatter.resources.getString(R.string.cp_transfer_sum_hint_template,
            MoneyAmount(feesByAmount.minAmount).formatAmount(),
            MoneyAmount(feesByAmount.maxAmount).formatAmount())

        val presets = feeFormatter.buildPresets(
            amount.orZero(),
            feesByAmount.maxAmount)
        // When hideFeeHint is set, commissionText becomes empty and the message input stays
        // hidden, even for a valid amount.
        val feesHint = if (hideFeeHint) null else amountHintText
        return it.copy(quickSums = presets,
            amountHint = hintText,
            commissionText = feesHint.orEmpty(),
            errorText = amountErrorText,
            // Only an amount the backend accepts may be transferred.
            isMainButtonEnabled = isAmountValid,
            showMessageInput = isAmountValid && hideFeeHint.not())
    }
}
