/*
 * Turns a coroutine failure into an error dialog by mapping the throwable to an error model with
 * exitFromSdk set. If a constraint violation on the senderMessage field has non-blank text, the
 * state is first updated with SbpBankChoiceResetMapper, and that text replaces the dialog message.
 * Otherwise the mapped model is shown unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PaymentCoroutineExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val dependencies: SelectBankForSbpWithdrawViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val errorModel = dependencies.errorHandler.toErrorModel(throwable = exception, exitFromSdk = true)
        val rejectDescription = errorModel.constraintViolations.find {
            it.field == "senderMessage"
        }?.description
        val behaviorError = when {
            // Null, empty or whitespace-only descriptions go to the else branch and keep the
            // mapper's message.
            !rejectDescription.isNullOrBlank() -> {
                dependencies.updateState(SbpBankChoiceResetMapper)
                errorModel.copy(
                    message = TextResource.Plain(rejectDescription)
                )
            }
            else -> errorModel
        }
        dependencies.appRouter.openScreen(ErrorDialogProvider(behaviorError = behaviorError))
    }
}
