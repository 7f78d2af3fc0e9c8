/*
 * Pushes each text value into the owner's event subject as a TextChanged event.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class TextChangeForwarder(private val owner: ActionDispatcher) : (String) -> Unit {

    override fun invoke(text: String) {
        owner.eventSubject.onNext(ActionDispatcherFeature.Event.TextChanged(text))
    }
}
