package ru.zalvovik.mobile.paymentsdk.internal

internal class StartPaymentScenario(private val store: SberPayViewModel) {

    suspend fun start() {
        // Order matters: a visible phone block picks push2app even when a pocket exists, and only
        // then does a null pocket pick app2app.
        when {
            store.state.isPhoneNumberBlockVisible -> {
                store.logger.logInfo { "using push2app scenario" }
                // Saving is requested only when the save block is both visible and checked.
                store.sberPayRepository.startPocketPayment(
                    phoneNumber = ensurePlusSeven(store.state.phoneNumber),
                    paymentId = store.paymentId,
                    withSave = store.state.isSaveBindingBlockVisible && store.state.isSaveBindingChecked,
                    paymentSummary = store.paymentSummary
                )
            }
            store.pocket == null -> {
                store.logger.logInfo { "using app2app scenario" }
                store.sberPayRepository.startSbolPayment(
                    paymentId = store.paymentId,
                    paymentSummary = store.paymentSummary,
                    withSave = store.state.isSaveBindingBlockVisible && store.state.isSaveBindingChecked
                )
            }
            else -> {
                store.logger.logInfo { "using existing pocket" }
                // Reached only with a non-null pocket, which the !! below relies on.
                store.sberPayRepository.startDeeplinkPayment(
                    pocketKey = store.pocket!!.key,
                    paymentId = store.paymentId,
                    paymentSummary = store.paymentSummary
                )
            }
        }
        // Runs after the start call returns, so a thrown error skips routing.
        store.appRouter.route(
            PaymentScreenState(
                paymentSummary = store.paymentSummary
            )
        )
    }
}
