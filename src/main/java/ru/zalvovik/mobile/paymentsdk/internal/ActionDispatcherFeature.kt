package ru.zalvovik.mobile.paymentsdk.internal

/** Written from the first commit's [TextChangeForwarder], its one caller: the events put into [ActionDispatcher.eventSubject]. */
internal object ActionDispatcherFeature {
    sealed class Event {
        data class TextChanged(val text: String) : Event()
    }
}
