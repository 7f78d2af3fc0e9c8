/*
 * Starts a web payment for the pocket that is checked in the view model's state, then navigates to
 * the payment screen. The finally block resets the loader to Loaded whether the request succeeds
 * or throws.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

internal suspend fun SbpRefillSelectPocketViewModel.startPocketPaymentCoroutine() {
        // If no pocket is checked, first throws here, before the try, so the loader is not reset.
        val pocket = state.pockets.first { it.isChecked }.pocket
        try {
            webPaymentApiService.startPocketPayment(
                paymentId = paymentId,
                request = StartPocketRequest(
                    channel = paymentSummary.channel,
                    smsCode = null, rememberPocket = null,
                    cybertonicaTid = cybertonicaWrapper.fetchToken(),
                    pocketCode = pocket.pocketCode,
                    pocketName = pocket.pocketName,
                )
            )
            appRouter.navigateTo(PaymentScreenState(paymentSummary))
            
        } finally {
            // This runs after both success and failure, and any exception still reaches the
            // caller.
            updateState { state -> state.copy(loaderState = LoaderViewState.Loaded) }
        }
}
