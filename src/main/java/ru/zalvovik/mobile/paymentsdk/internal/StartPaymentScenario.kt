/*
 * Starts a payment by one of three repository paths, chosen from the view model's state. The phone
 * number block is checked first, then whether a pocket is set. After the chosen call returns, the
 * app navigates to the payment screen with the same payment summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StartPaymentScenario(private val store: SberPayViewModel) {

    suspend fun start() {
        when {
            // A visible phone block picks this path even when a pocket is also set.
            store.state.isPhoneNumberBlockVisible -> {
                store.logger.logInfo { "using push2app scenario" }
                // The pocket is remembered only when the save-binding block is both visible and
                // checked.
                store.sberPayRepository.startPocketPayment(
                    appDeepLink = CardNumbers.ensurePlusSeven(store.state.phoneNumber),
                    paymentId = store.paymentId,
                    rememberPocket = store.state.isSaveBindingBlockVisible && store.state.isSaveBindingChecked,
                    summary = store.paymentSummary
                )
            }
            // Reached only when the phone block is hidden.
            store.pocket == null -> {
                store.logger.logInfo { "using app2app scenario" }
                store.sberPayRepository.startSbolPayment(
                    paymentId = store.paymentId,
                    summary = store.paymentSummary,
                    useDeeplink = store.state.isSaveBindingBlockVisible && store.state.isSaveBindingChecked
                )
            }
            else -> {
                store.logger.logInfo { "using existing pocket" }
                // Reached only when the pocket is non-null, because the previous branch handles
                // null.
                store.sberPayRepository.startDeeplinkPayment(
                    sbpBankId = store.pocket!!.pocketCode,
                    paymentId = store.paymentId,
                    summary = store.paymentSummary
                )
            }
        }
        // Runs after every branch, but is skipped if the start call throws.
        store.appRouter.navigateTo(
            PaymentScreenState(
                paymentSummary = store.paymentSummary
            )
        )
    }
}
