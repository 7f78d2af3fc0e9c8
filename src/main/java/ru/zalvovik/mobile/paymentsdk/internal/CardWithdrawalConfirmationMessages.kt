package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** The withdrawal-to-card confirmation's log line for its close icon. */
internal object CardWithdrawalNavigationClickMessage : () -> String {
    override fun invoke(): String = "Navigation icon clicked"
}

/** The withdrawal-to-card confirmation's log line for its payment details. */
internal object CardWithdrawalPaymentDetailsClickMessage : () -> String {
    override fun invoke(): String = "Payment details clicked"
}

/** A failed withdrawal start on the confirmation screen goes to its view model ([CardCvvInputViewModel2.onError]). */
internal class CardWithdrawalExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val viewModel: CardCvvInputViewModel2,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) = viewModel.onError(exception)
}
