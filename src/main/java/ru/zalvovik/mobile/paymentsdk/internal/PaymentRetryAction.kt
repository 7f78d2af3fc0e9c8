/*
 * When invoked, logs a warning through the fragment's view model and then navigates to the
 * withdrawal case screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentRetryAction(private val fragment: SelectBankForSbpWithdrawFragment) :
    () -> Unit {

    override fun invoke() {
        fragment.viewModel.apply {
            logger.logWarning(OnLegalInfoClickName)

            appRouter.navigateTo(WithdrawalCaseFragmentFactory())
        }
    }
}
