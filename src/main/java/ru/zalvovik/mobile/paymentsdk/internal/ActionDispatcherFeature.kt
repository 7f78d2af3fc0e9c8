package ru.zalvovik.mobile.paymentsdk.internal

/** The events [TextChangeForwarder], its one caller, puts into [ActionDispatcher.eventSubject]. */
internal object ActionDispatcherFeature {
    sealed class Event {
        data class TextChanged(val text: String) : Event()
    }
}
