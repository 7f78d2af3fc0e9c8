package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.isTerminal

internal class PaymentActionSuspend(
    private val store: PaymentSummaryExecutor,
    private val context: PaymentStatusStoreFactory,
) {

    suspend operator fun invoke(paymentAction: ActionRequest) {
        // Non-terminal actions do nothing; a terminal one replaces the status screen with the
        // status mapped from the action, the status's payment summary and the action's SBP details.
        if (paymentAction.paymentAction.isTerminal()) {
            store.emit(
                PaymentSdkStore.Label.ReplaceStatusScreen(
                    StatusMapper.mapToStatus(
                        paymentAction.paymentAction,
                        context.initParams.paymentSummary,
                        paymentAction.sbpPaymentDetails
                    )
                )
            )
        }
    }
}
