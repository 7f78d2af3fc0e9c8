/*
 * Shows the payment-method loader, force-reloads the payment summary, then opens the payment
 * screen with the view model's summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class InitialLoadAction(private val store: SbpPullOutViewModel) {

    suspend fun execute() {
        // The loader is shown first so it is visible for the whole reload.
        store.updateState { state ->
            state.copy(loaderViewState = LoaderViewState.PaymentMethodType.create())
        }
        val repository = store.paymentRepository
        repository.loadPaymentSummary(forceReload = true)
        // Reached only if the reload returns without throwing.
        store.appRouter.navigateTo(
            PaymentScreenState(
                paymentSummary = store.paymentSummary,
            )
        )
    }
}
