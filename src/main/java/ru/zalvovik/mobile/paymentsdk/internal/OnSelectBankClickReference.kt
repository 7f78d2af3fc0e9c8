/*
 * On invoke, logs a warning through the view model's logger and then navigates to the SBP refill
 * screen built from the view model's payment summary and announcements.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class OnSelectBankClickReference(private val receiver: SbpRefillSelectPocketViewModel) : () -> Unit {

    override fun invoke() {
        TaggedLogger.logWarning(receiver.logger, SelectBankClickName)
        receiver.appRouter.navigateTo(
                SbpRefillFragmentFactory(SbpRefillParams(
                    receiver.paymentSummary,
                    receiver.announcements,
                    false,
                ))
        )
    }
}
