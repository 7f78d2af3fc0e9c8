/*
 * Builds a bank-click log message; the screen type is read from the view model when the lambda is
 * invoked, not when it is built.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankClickLogLambda(private val bankItem: SbpBankViewState, private val viewModel: SelectBankForSbpWithdrawViewModel) : Function0<String> {
    override fun invoke(): String {
        return "onBankClick " + bankItem.bankId + " " + bankItem.name + " screenType = " + viewModel.state.screenType
    }
}
