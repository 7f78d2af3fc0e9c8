/*
 * Suspend action that shows a loader on the owner view model and starts the pocket payment, with
 * the enabled flag as rememberPocket. Only after that call returns does it navigate to the payment
 * screen. The scope argument is unused.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope

internal class PocketUpdateAction(
    private val owner: SbpPullOutViewModel,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.updateState {
            it.copy(loaderViewState = LoaderViewState.Loading.create())
        }
        owner.apply {
            paymentRepository.startPocketPayment(
                recipientPhone = paymentSummary.channel,
                pocketName = pocket.pocketName,
                pocketCode = pocket.pocketCode,
                rememberPocket = enabled,
            )
            appRouter.navigateTo(PaymentScreenState(paymentSummary))
        }
    }
}
