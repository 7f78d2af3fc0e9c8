package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * After a redirect that left for another app: the loader shows the redirect's title and message
 * while the payment goes on there; the client-confirmation state is cleared.
 */
internal class RedirectActionUpdate(
    private val action: PaymentAction.RedirectGet,
) : (PaymentActionsViewState) -> PaymentActionsViewState {
    override fun invoke(state: PaymentActionsViewState): PaymentActionsViewState =
        state.copy(
            loaderViewState = LoaderViewState.Text(TextResource.Text(action.title), TextResource.Text(action.message)),
            waitForClientConfirmationViewState = null,
        )
}

/**
 * A QR-code action: the loader shows its title and message; the client-confirmation state is
 * cleared.
 */
internal class QrCodeStateUpdate(
    private val action: PaymentAction.QrCode,
) : (PaymentActionsViewState) -> PaymentActionsViewState {
    override fun invoke(state: PaymentActionsViewState): PaymentActionsViewState =
        state.copy(
            loaderViewState = LoaderViewState.Text(TextResource.Text(action.title), TextResource.Text(action.message)),
            waitForClientConfirmationViewState = null,
        )
}

/** Logged when a form action reaches the actions screen, which has no form. */
internal object FormActionLog : () -> String {
    override fun invoke(): String = "Form action is not supported on the actions screen"
}

/** Whether the payment's style is one of the SBP styles, whose payments can be retried in the bank app. */
internal fun supportsSbpRetry(paymentSummary: PaymentSummary): Boolean = paymentSummary.isSbpStyle
