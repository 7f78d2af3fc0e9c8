package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.isTerminal

internal class PaymentActionSuspend(
    private val store: PaymentSummaryExecutor,
    private val context: PaymentStatusStoreFactory,
) {

    suspend operator fun invoke(paymentAction: ActionRequest) {
        // Non-terminal actions do nothing; a terminal one replaces the status screen with the
        // status mapped from the action, the configured errors and failError.
        if (isTerminal(paymentAction.paymentAction)) {
            store(
                PaymentStatusStore.Label.ReplaceStatusScreen(
                    StatusMapper.mapToStatus(
                        paymentAction.paymentAction,
                        context.initParams.errors,
                        paymentAction.failError
                    )
                )
            )
        }
    }
}
