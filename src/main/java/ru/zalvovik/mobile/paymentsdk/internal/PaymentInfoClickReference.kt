/*
 * When invoked, logs a payment-info click as a warning and then tells the view model's router to
 * navigate to a new withdrawal case fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentInfoClickReference(
    private val receiver: SbpRefillSelectPocketViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.logger.logWarning(PaymentInfoClickEvent)
        receiver.appRouter.navigateTo(WithdrawalCaseFragmentFactory())
    }
}
