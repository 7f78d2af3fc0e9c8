/*
 * Waits for the pocket payment to start on the summary's channel, then navigates to the payment
 * screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal suspend fun SbpC2bConfirmationViewModel.startPayment() {
    paymentRepository.startPocketPayment(paymentSummary.channel)

    router.navigateTo(
        PaymentScreenState(
            paymentSummary
        )
    )
}
