/*
 * Forwards each text change to the presenter's event subject as an input intent.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentEventLambda(
    val presenter: CardRegistrationDispatcher,
) : (String) -> Unit {

    override fun invoke(text: String) {
        presenter.eventSubject.onNext(ViewAction.Intent.Input(text))
    }
}
