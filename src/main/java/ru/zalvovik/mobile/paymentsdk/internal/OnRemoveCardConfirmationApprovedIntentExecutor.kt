/*
 * Handles approval of the remove-card confirmation by unbinding the chosen item's pocket and then
 * reporting the outcome to the store. A config flag chooses the route: PocketsRepository, or the
 * PocketListLoader's API service called with its payment id. On success a BankAccountRemoved
 * message carrying the same item is dispatched. On failure the throwable is logged, mapped to an
 * error model and published as a ShowError effect.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader
import ru.zalvovik.mobile.core.pocket.data.UnbindPocketRequest
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction as PaymentFormAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountEffect as PaymentFormEffect
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState as PaymentFormModel
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountStoreFactory.Result as PaymentFormMessage

internal class OnRemoveCardConfirmationApprovedIntentExecutor(
    private val bankAccountParams: BankAccountParams,
    private val pocketsRepository: PocketListLoader,
    private val kmpPocketsRepository: PocketsRepository,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : ActionReducer<PaymentFormAction, PaymentFormModel, PaymentFormMessage, PaymentFormEffect> {

    private val logger: TaggedLogger = loggerFactory.createLogger(
        tag = "OnRemoveCardConfirmationApprovedIntentExecutor"
    )

    override suspend fun executeSuspend(
        action: PaymentFormAction,
        eventHandler: EventHandler<in PaymentFormAction, *, PaymentFormModel, PaymentFormMessage, PaymentFormEffect>
    ) {
        // Any other action is ignored, so this executor can be registered alongside others for the
        // same action type.
        if (action !is PaymentFormAction.RemoveCardConfirmationApproved) return

        try {
            val bankAccount = action.item
            val pocketCode = bankAccount.pocket.pocketCode
            // With no pocket code there is nothing to unbind, so it returns without dispatching a
            // message or publishing an effect.
            if (pocketCode == null) {
                logger.logDebug { "pocketCode is null" }
                return
            }
            if (bankAccountParams.config.useKmp()) {
                logger.logInfo { "use kmp for unbind pocket" }
                kmpPocketsRepository.unbindPocket(pocketCode)
            } else {
                logger.logInfo { "use old api for unbind pocket" }
                pocketsRepository.pocketsApiService.unbindPocket(
                    paymentId = pocketsRepository.paymentId,
                    unbindPocketRequest = UnbindPocketRequest(pocketCode)
                )
            }
            logger.logInfo { "unbind successfully" }
            // This is reached only after the chosen unbind call returns without throwing.
            eventHandler.dispatch(PaymentFormMessage.BankAccountRemoved(bankAccount))
        } catch (throwable: Throwable) {
            // Rethrown so coroutine cancellation keeps propagating instead of being shown to the
            // user as an error.
            if (throwable is CancellationException) throw throwable
            logger.logException(throwable) { "failed to unbind card" }
            // Conversion runs inside ErrorMapper's scope with false as its argument; the resulting
            // model goes out as a one-off effect rather than a state message.
            val errorModel = with(ErrorMapper) { throwable.toErrorModel(false) }
            eventHandler.publish(PaymentFormEffect.ShowError(errorModel))
        }
    }
}
