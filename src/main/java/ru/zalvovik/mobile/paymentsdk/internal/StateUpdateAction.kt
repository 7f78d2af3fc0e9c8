/*
 * When invoked, it navigates the view model's router to a payment screen state built from the
 * current payment summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StateUpdateAction(private val viewModel: SberPayViewModel) : suspend (Unit) -> Unit {
    override suspend fun invoke(value: Unit) {
        viewModel.appRouter.navigateTo(PaymentScreenState(viewModel.paymentSummary))
    }
}
